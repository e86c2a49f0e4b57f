/*
 * Collects page and item fields into a per-instance map through chainable with* setters, then
 * track turns them into one CommonEvent. track adds the app name, the service id, and the current
 * resource, tid and traffic from UserTrackCookie. It then copies the collected map over those
 * values, stamps the current time, and hands the event to the UserTrackingUtil buffer, which
 * batches uploads. The static init sets the AppConstants host type and gives CommonRequestM a
 * context.
 */
package com.ximalaya.xiaoya.usertracker;

import android.content.Context;
import android.text.TextUtils;

import com.ximalaya.xiaoya.UrlConstants.AppConstants;
import com.ximalaya.xiaoya.model.CommonEvent;
import com.ximalaya.xiaoya.request.CommonRequestM;

import java.util.HashMap;

public class UserTracking {

    private HashMap<String, String> params = new HashMap<String, String>();

    public UserTracking() {

    }

    /**
     * An empty or null currPage leaves the map untouched, the same as the no-argument constructor.
     */
    public UserTracking(String currPage) {
        if (!TextUtils.isEmpty(currPage)) {
            withCurrPage(currPage);
        }
    }

    /**
     * Each with* setter ignores empty values and overwrites any earlier value for the same key,
     * returning this for chaining.
     */
    public UserTracking withCurrPage(String currPage) {
        if (params != null && !TextUtils.isEmpty(currPage)) {
            params.put("currPage", currPage);
        }
        return this;
    }

    public UserTracking withPrevPage(String prevPage) {
        if (params != null && !TextUtils.isEmpty(prevPage)) {
            params.put("prevPage", prevPage);
        }
        return this;
    }


    /**
     * 点击之前的元素
     *
     * @param prevItem 点击 之前的元素
     */
    public UserTracking withPrevItem(String prevItem) {
        if (params != null && !TextUtils.isEmpty(prevItem)) {
            params.put("prevItem", prevItem);
        }
        return this;
    }

    public UserTracking withItem(String item) {
        if (params != null && !TextUtils.isEmpty(item)) {
            params.put("item", item);
        }
        return this;
    }


    // ------------------ TRACK
    public void trackEvent(String src) {
        // Uses the fixed app name miniya-event, with src as the service id.
        track("miniya-event", src);
    }

    public void track(String appName, String serviceId) {
        if (params == null) {
            return;
        }

        CommonEvent event = new CommonEvent();

        if (!TextUtils.isEmpty(appName)) {
            event.getParams().put("appName", appName);
        }

        if (!TextUtils.isEmpty(serviceId)) {
            event.getParams().put("serviceId", serviceId);
        }

        if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getResource())) {
            event.getParams().put("x_xmly_resource", UserTrackCookie.getInstance().getResource());
        }

        if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getTid())) {
            event.getParams().put("x_xmly_tid", UserTrackCookie.getInstance().getTid());
        }

        if (!TextUtils.isEmpty(UserTrackCookie.getInstance().getTraffic())) {
            event.getParams().put("x_xmly_traffic", UserTrackCookie.getInstance().getTraffic());
        }

        // Added last, so a collected key that matches a cookie-derived key such as appName
        // replaces that value.
        if (!params.isEmpty()) {
            event.getParams().putAll(params);
        }
        // UserTrackingUtil compares this timestamp against the start of its buffer for the
        // ten-minute flush.
        event.setTs(System.currentTimeMillis());
        UserTrackingUtil.getInstance().add(event);
    }


    public static void init(Context context) {
        AppConstants.setHostType(false);
        CommonRequestM.getInstance().setContext(context);
    }
}
