/*
 * Data holder pairing an action name with a GeelyXmInfoModel payload; each field is read and
 * written only through its getter and setter, with no checks or defaults beyond null.
 */
package com.albera.xiaoyaRok.business.skill.geely;

import com.albera.xiaoyaRok.annotation.NotProguard;

@NotProguard
public class GeelyLoginModel {
    private String action_name;
    private GeelyXmInfoModel data;

    public String getAction_name() {
        return action_name;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public GeelyXmInfoModel getData() {
        return data;
    }

    public void setData(GeelyXmInfoModel data) {
        this.data = data;
    }
}
