/*
 * Starts reverse geocoding through the AMap search SDK with the library's context. The search runs
 * asynchronously, and the result reaches the listener given by the caller.
 */
package com.qualerix.mobile.lib.xbase.util;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.util.Logger;

/**
 * Address lookups through the AMap search service.
 */
public final class AmapHelper {
    private AmapHelper() {
    }

    /** Looks up the address at the coordinates (200 m around); the listener gets the result. */
    public static void regeo(double latitude, double longitude, GeocodeSearch.OnGeocodeSearchListener listener) {
        // On AMapException the error is only logged and the listener is never called, so the
        // caller gets no result at all.
        try {
            GeocodeSearch search = new GeocodeSearch(BaseLibrary.getInstance().getContext());
            search.setOnGeocodeSearchListener(listener);
            // GeocodeSearch.AMAP marks the coordinates as AMap's own system, so points from
            // another system are not converted.
            search.getFromLocationAsyn(new RegeocodeQuery(new LatLonPoint(latitude, longitude), 200, GeocodeSearch.AMAP));
        } catch (AMapException e) {
            Logger.e("AmapHelper regeo failed: " + e.getErrorMessage());
        }
    }
}
