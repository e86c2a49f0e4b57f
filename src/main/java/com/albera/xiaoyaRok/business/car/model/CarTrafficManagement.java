/*
 * Models the traffic-management response: card validity, a tip, the operator, this month's
 * available, used and total traffic, the unit and a list of purchasable Products. The helpers
 * format the usage and price text and decide from the used and total strings whether the allowance
 * is used up.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.util.DecimalUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

import java.util.ArrayList;
import java.util.List;

@NotProguard
public class CarTrafficManagement extends XimalayaResponse {
    private String           card_type              = "0";              //卡类型。0：卡有效，可以正常使用定制流量。1：无效类型（其他值都归为无效类型）
    private String           warm_tip               = "";               //温馨提示内容
    private String           operator_name          = "";               //运营商名称
    private String           current_month_available= "";               //定制流量本月余量
    private String           current_month_used = "";               //定制流量本月已使用量
    private String           current_month_total  = "";               //定制流量本月套餐总量
    private String           unit_name              = "";               //流量单位
    private List<Product>    product_list           = new ArrayList<>();//流量产品列表

    public boolean isCardValid(){
        return "0".equals(card_type);
    }

    public String getWarm_tip() {
        return warm_tip;
    }

    public String getOperator_name() {
        return operator_name;
    }

    public String getCurrent_month_available() {
        return current_month_available;
    }

    public String getCurrent_month_used() {
        return current_month_used;
    }

    public String getCurrent_month_total() {
        return current_month_total;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public List<Product> getProduct_list() {
        return product_list;
    }

    public String getUsageInfo() {
        return String.format("%s%s / %s%s",
            DecimalUtil.trimTrailingZeros(current_month_used),unit_name,
            DecimalUtil.trimTrailingZeros(current_month_total),unit_name
        );
    }

    /**
     * Parses the two usage strings and reports whether used has reached total.
     */
    public boolean isNeedStop(){
        double used = 0;
        double total = 0;
        // The default empty strings make Double.valueOf throw. If used fails to parse, total is
        // never read, both stay 0 and the result is true. If only total fails, total stays 0.
        try {
            used = Double.valueOf(current_month_used);
            total = Double.valueOf(current_month_total);
        }catch (NumberFormatException e){
        }
        // A difference below 0.000001 counts as equal, so used "100" and total "100.0000001" gives
        // true, just as used greater than total does.
        return used > total || (Math.abs(used - total) < 0.000001);
    }

    @NotProguard
    public static class Product {
        private String product_name  = "";
        private String traffic_size  = "";
        private String url2x = "";
        private String url3x = "";
        private double product_price;
        private long   product_item_id;

        public long getProduct_item_id() {
            return product_item_id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public double getProduct_price() {
            return product_price;
        }

        public String getTraffic_size() {
            return traffic_size;
        }

        /**
         * With product_price 10.0, the string "10.0" goes to DecimalUtil.trimTrailingZeros, and
         * the result follows the escaped currency character.
         */
        public String getProductPriceFormatted() {
            return String.format("\uffe5%s",DecimalUtil.trimTrailingZeros(""+product_price));
        }

        public String getUrl2x() {
            return url2x;
        }

        public String getUrl3x() {
            return url3x;
        }
    }
}
