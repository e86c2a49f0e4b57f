/*
 * Carries the parameters of a traffic-product payment and converts them to a string map for a
 * request. Each field has a getter and a setter, and toMap reads their current values when it is
 * called.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.HashMap;
import java.util.Map;

@NotProguard
public class CarTrafficPayModel extends XimalayaResponse {
    private String product_item_id = "";  //产品ID
    /**
     * Starts with a fixed default value, which toMap sends unless setBusiness_type_id replaces it.
     */
    private String business_type_id= "1259";  //业务类型ID
    private String number          = "";  //手机号
    private String iccid           = "";  //车机卡ICCID
    private double price;               //流量产品价格
    private String return_url      = "";  //支付后回调URL

    /**
     * Builds an anonymous HashMap subclass whose initializer puts all six fields in. Keys are the
     * snake_case field names, and a fresh map is made on every call.
     */
    public Map<String,String> toMap() {
        return new HashMap<String,String>() {{
            put("product_item_id", product_item_id);
            put("business_type_id", business_type_id);
            put("number", number);
            put("iccid", iccid);
            // String concatenation turns the double into Java's default text, so price 10 becomes
            // "10.0" and 9.9 becomes "9.9".
            put("price",""+price);
            put("return_url", return_url);
        }};
    }

    public String getProduct_item_id() {
        return product_item_id;
    }

    public void setProduct_item_id(String productItemId) {
        this.product_item_id = productItemId;
    }

    public String getBusiness_type_id() {
        return business_type_id;
    }

    public void setBusiness_type_id(String businessTypeId) {
        this.business_type_id = businessTypeId;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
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

    public void setReturn_url(String returnUrl) {
        this.return_url = returnUrl;
    }
}
