/*
 * Listens for an AMap reverse-geocode answer and turns it into one JSON string for IBLCallback.
 * Only the reverse path reports anything; forward geocode results are ignored. Success and failure
 * both go through the same onResult and are told apart by status.
 */
package com.qualerix.mobile.webview.lib.broadlink;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IBLCallback;

/**
 * Passes the address found for the phone's location to the caller's callback as JSON
 * (status 0 with country, province, city, district and address; else status -1).
 */
final class RegeoCallback implements GeocodeSearch.OnGeocodeSearchListener {
    private BroadLinkHelper helper;
    private IBLCallback callback;

    RegeoCallback(BroadLinkHelper helper, IBLCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int code) {
        // A null result becomes a null address, so a missing result and a result without an
        // address both take the failure path.
        RegeocodeAddress address = result == null ? null : result.getRegeocodeAddress();
        if (code != AMapException.CODE_AMAP_SUCCESS || address == null) {
            // msg carries the returned code, so a success code with no address still fails, and
            // its message names that success code.
            callback.onResult(JSONHelper.buildJSON().put("status", -1).put("msg", "regeo failed: " + code).build());
            return;
        }
        callback.onResult(JSONHelper.buildJSON()
                .put("status", 0)
                .put("country", address.getCountry())
                .put("province", address.getProvince())
                .put("city", address.getCity())
                .put("district", address.getDistrict())
                .put("address", address.getFormatAddress())
                .build());
    }

    /**
     * Required by the listener interface; forward geocoding never reaches the callback.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int code) {
    }
}
