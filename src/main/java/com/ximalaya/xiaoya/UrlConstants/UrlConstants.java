/*
 * Builds every tracking URL by joining a host, passed through host(), with a fixed path; the
 * singleton carries no state. stub.url is read on every call, so setting the property later
 * changes only the URLs built afterwards.
 */
package com.ximalaya.xiaoya.UrlConstants;

/**
 * Tracking hosts (placeholders): where events are uploaded, and the request paths whose requests
 * carry the play-resource cookie (primary) or the content cookie (secondary), only compared.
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
        return host("track.content.example") + "/api/v1/statistics";
    }

    public String getFirstPrimaryUrl() {
        return host("mobile.content.example") + "/mobile/track/play";
    }

    public String getSecondPrimaryUrl() {
        return host("mobile.content.example") + "/mobile/track/pay";
    }

    public String getThirdPrimaryUrl() {
        return host("mobile.content.example") + "/mobile/download/track";
    }

    public String getFourthPrimaryUrl() {
        return host("mobile.content.example") + "/mobile/track/playurl";
    }

    public String getFirstSecondaryUrl() {
        return host("mobile.content.example") + "/mobile/discovery";
    }

    public String getSecondSecondaryUrl() {
        return host("mobile.content.example") + "/mobile/album";
    }

    public String getThirdSecondaryUrl() {
        return host("mobile.content.example") + "/mobile/search";
    }

    public String getFourthSecondaryUrl() {
        return host("mobile.content.example") + "/mobile/rank";
    }
}
