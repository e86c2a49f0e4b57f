/*
 * Holds the current month's custom-traffic figures as strings, along with a card-type code and a
 * stop flag. Boolean accessors turn the codes into true or false, and getUsageInfo builds the
 * "used / total" text.
 */
package com.albera.xiaoyaRok.business.car.model;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.albera.xiaoyaRok.util.DecimalUtil;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

@NotProguard
public class CarTrafficExpend extends XimalayaResponse {
    private String card_type = "0";//卡类型。0：卡有效，可以正常使用定制流量。1：无效类型
    private String current_month_available = "";
    private String current_month_used  = "";
    private String current_month_total = "";
    private String unit_name = "";
    private String is_need_stop = "n";

    /**
     * Only the exact string "0" counts as valid; any other value, including null, gives false.
     */
    public boolean isCardValid(){
        return "0".equals(card_type);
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

    /**
     * True only for the exact string "y"; the default "n" and every other value give false.
     */
    public boolean is_need_stop() {
        return "y".equals(is_need_stop);
    }

    public String getUsageInfo() {
        return String.format("%s%s / %s%s",
            DecimalUtil.trimTrailingZeros(current_month_used),unit_name,
            DecimalUtil.trimTrailingZeros(current_month_total),unit_name
        );
    }
}
