package com.ximalaya.xiaoya.UrlConstants;

/**
 * Tracking hosts: where events are uploaded, and the request paths whose requests carry the
 * play-resource cookie (primary) or the content cookie (secondary).
 * With the system property stub.url set, the hosts point at stub.url + "/" + host instead.
 */
public class UrlConstants {

    private static final UrlConstants sInstance = new UrlConstants();

    public static UrlConstants getInstance() {
        return sInstance;
    }

    private static String host(String host) {
        String stub = System.getProperty("stub.url");
        return stub != null ? stub + "/" + host : "https://" + host;
    }

    public String getUploadUrl() {
        return host("track.ximalaya.com") + "/api/v1/statistics";
    }

    public String getFirstPrimaryUrl() {
        return host("mobile.ximalaya.com") + "/mobile/track/play";
    }

    public String getSecondPrimaryUrl() {
        return host("mobile.ximalaya.com") + "/mobile/track/pay";
    }

    public String getThirdPrimaryUrl() {
        return host("mobile.ximalaya.com") + "/mobile/download/track";
    }

    public String getFourthPrimaryUrl() {
        return host("mobile.ximalaya.com") + "/mobile/track/playurl";
    }

    public String getFirstSecondaryUrl() {
        return host("mobile.ximalaya.com") + "/mobile/discovery";
    }

    public String getSecondSecondaryUrl() {
        return host("mobile.ximalaya.com") + "/mobile/album";
    }

    public String getThirdSecondaryUrl() {
        return host("mobile.ximalaya.com") + "/mobile/search";
    }

    public String getFourthSecondaryUrl() {
        return host("mobile.ximalaya.com") + "/mobile/rank";
    }
}
