/*
 * Classifies a URL by whether it contains one of eight configured paths. Both path lists are built
 * once at class load by stripping scheme and host from UrlConstants URLs through toPath.
 * matchUrlType checks the four primary paths before the four secondary ones and returns 1 or 2 on
 * a match. It returns -1 for empty or unmatched input.
 */
package com.ximalaya.xiaoya.usertracker;

import android.text.TextUtils;

import com.ximalaya.xiaoya.UrlConstants.UrlConstants;

import java.util.ArrayList;
import java.util.List;

public class UserTrackingUrlMatcher {

    public static int matchUrlType(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (String startUPPer : primaryUrls) {
                if (url.contains(startUPPer)) {
                    return 1;
                }
            }
            for (String startUpAll : secondaryUrls) {
                if (url.contains(startUpAll)) {
                    return 2;
                }
            }
        }
        return -1;
    }


    public static String toPath(String url) {
        return url.substring(url.indexOf("/", "http://".length()), url.length());
    }

    /**
     * A throw from toPath or UrlConstants while these lists are built fails class initialization,
     * which also makes matchUrlType unusable.
     */
    public static List<String> primaryUrls = new ArrayList<String>() {
        {
            add(toPath(UrlConstants.getInstance().getFirstPrimaryUrl()));
            add(toPath(UrlConstants.getInstance().getSecondPrimaryUrl()));
            add(toPath(UrlConstants.getInstance().getThirdPrimaryUrl()));
            add(toPath(UrlConstants.getInstance().getFourthPrimaryUrl()));
        }
    };




    public static List<String> secondaryUrls = new ArrayList<String>() {
        {
            add(toPath(UrlConstants.getInstance().getFirstSecondaryUrl()));

            add(toPath(UrlConstants.getInstance().getSecondSecondaryUrl()));
            add(toPath(UrlConstants.getInstance().getThirdSecondaryUrl()));
            add(toPath(UrlConstants.getInstance().getFourthSecondaryUrl()));
        }
    };
}
