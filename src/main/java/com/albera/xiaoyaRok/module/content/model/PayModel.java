/*
 * Holds payment details as a XimalayaResponse subclass: price_type, pay_content, the unit price,
 * album_Id and return_url. Each is a plain field behind a matching getter and setter, with no
 * checks, defaults or derived values.
 */
package com.albera.xiaoyaRok.module.content.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

@NotProguard
public class PayModel extends XimalayaResponse {
	private String price_type; // 收费类型
	private String pay_content;  // 支付内容
	private double price;// 声音单价
	private long album_Id; //专辑AlbumId
	private String return_url; // 支付成功后的回调地址

	public String getPrice_type() {
		return price_type;
	}

	public void setPrice_type(String price_type) {
		this.price_type = price_type;
	}

	public String getPay_content() {
		return pay_content;
	}

	public void setPay_content(String pay_content) {
		this.pay_content = pay_content;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public String getReturn_url() {
		return return_url;
	}

	public void setReturn_url(String return_url) {
		this.return_url = return_url;
	}

	/**
	 * Returns 0 until an id is set, because long fields default to zero.
	 */
	public long getAlbum_Id() {
		return album_Id;
	}

	public void setAlbum_Id(long album_Id) {
		this.album_Id = album_Id;
	}

}
