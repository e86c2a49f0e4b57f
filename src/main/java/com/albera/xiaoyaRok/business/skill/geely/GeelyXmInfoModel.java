/*
 * Carries the car-account reply for the device on top of the base response type; its fields are
 * read-only and filled by deserialisation.
 */
package com.albera.xiaoyaRok.business.skill.geely;

import com.albera.xiaoyaRok.annotation.NotProguard;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

/**
 * The car-account state of the device (vehicle/get_token, vehicle/device_act_info): the car
 * service's login token, and the car the skill acts on (open_car_id, vin; active 1 = bound).
 */
@NotProguard
public class GeelyXmInfoModel extends XimalayaResponse {
    private String token;
    private String open_car_id;
    private String vin;
    /**
     * GeelyDetailSkillFragment treats only 1 as bound; an absent field leaves the int at 0, which
     * reads as unbound.
     */
    private int active;

    public String getToken() {
        return token;
    }

    public String getOpen_car_id() {
        return open_car_id;
    }

    public String getVin() {
        return vin;
    }

    public int getActive() {
        return active;
    }
}
