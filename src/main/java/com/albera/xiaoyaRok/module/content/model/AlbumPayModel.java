/*
 * Holds a batch-purchase quote as a XimalayaResponse subclass: pay_count, single_price,
 * total_price and track_ids, each kept in a plain field behind getters and setters with no
 * validation or derived values.
 */
package com.albera.xiaoyaRok.module.content.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

@NotProguard
public class AlbumPayModel extends XimalayaResponse {

	private int pay_count;// 可购买的声音数
	private double single_price;// 单声音的价格
	/**
	 * The total is stored on its own, and nothing here computes it from single_price and pay_count
	 * or checks it against them.
	 */
	private double total_price;// 批量购买的总价
	private String track_ids;//  批量购买的trackId

	public int getPay_count() {
		return pay_count;
	}

	public void XmlasetPay_count(int pay_count) {
		this.pay_count = pay_count;
	}

	public double getSingle_price() {
		return single_price;
	}

	public void setSingle_price(double single_price) {
		this.single_price = single_price;
	}

	public String getTrack_ids() {
		return track_ids;
	}

	public void setTrack_ids(String track_ids) {
		this.track_ids = track_ids;
	}

	public double getTotal_price() {
		return total_price;
	}

	public void setTotal_price(double total_price) {
		this.total_price = total_price;
	}
}
