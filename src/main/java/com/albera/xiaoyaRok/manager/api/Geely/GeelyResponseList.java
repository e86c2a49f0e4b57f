/*
 * Wraps a list of GeelyResponse items in a single holder object with a getter and a setter.
 */
package com.albera.xiaoyaRok.manager.api.Geely;

import com.albera.xiaoyaRok.annotation.NotProguard;

import java.util.List;

@NotProguard
public class GeelyResponseList {
    private List<GeelyResponse> geelyResponseList;

    public List<GeelyResponse> getGeelyResponseList() {
        return geelyResponseList;
    }

    public void setGeelyResponseList(List<GeelyResponse> geelyResponseList) {
        this.geelyResponseList = geelyResponseList;
    }
}
