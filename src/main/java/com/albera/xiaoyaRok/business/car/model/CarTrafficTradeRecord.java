/*
 * Holds one traffic purchase record: product id and name, status, price and time, all as strings.
 * ListWrap wraps a list of these records for the list response.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class CarTrafficTradeRecord extends XimalayaResponse {
    private String record_id     = "";
    private String product_id    = "";         //  流量产品ID
    private String product_name  = "";         //  流量产品名称
    private String trade_status  = "";
    private String trade_price   = "";         //  交易价格
    private String trade_time    = "";         //  交易时间

    public String getProduct_id() {
        return product_id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getTrade_price() {
        return trade_price;
    }

    /**
     * Appends 元 to the raw price string, so "9.9" becomes "9.9元"; the price is not parsed or
     * rounded.
     */
    public String getPriceFormated() {
        return String.format("%s元",trade_price);
    }


    public String getTrade_status() {
        return trade_status;
    }

    public String getTrade_time() {
        return trade_time;
    }

    /**
     * Its list starts empty, so an empty response still yields a list with nothing in it.
     */
    @NotProguard
    public static class ListWrap extends XimalayaResponse {
        private List<CarTrafficTradeRecord> trade_records = new ArrayList<>();

        public List<CarTrafficTradeRecord> getTrade_records() {
            return trade_records;
        }
    }
}
