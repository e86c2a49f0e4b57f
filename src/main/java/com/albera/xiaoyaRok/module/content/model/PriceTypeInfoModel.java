/*
 * Holds one price with a getter only, so it reads 0.0 unless filled externally.
 */
package com.albera.xiaoyaRok.module.content.model;

public class PriceTypeInfoModel {
	private double price;

	public double getPrice() {
		return price;
	}
}
