/*
 * Receives location updates for LocationManager and decides each attempt's outcome. A valid fix is
 * posted as success to the manager's main-thread handler. A bad fix triggers one more attempt, and
 * after that a failure message. Updates that arrive after the attempt's timer has been canceled
 * are ignored.
 */
package com.qualerix.mobile.webview.lib.broadlink;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Message;

import com.qualerix.mobile.lib.base.util.Logger;

final class LocationChangeListener implements LocationListener {

    private LocationManager manager;

    LocationChangeListener(LocationManager manager) {
        this.manager = manager;
    }

    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    public final void onProviderEnabled(String provider) {
    }

    public final void onProviderDisabled(String provider) {
    }

    public final void onLocationChanged(Location location) {
        // The manager's LocationUtil reference is dropped before the checks, so a retry fetches it
        // again.
        manager.stopLocate();
        // A canceled timer, or no timer at all, means this request has already ended, so a late
        // fix is discarded.
        if (!manager.isTimerKillerCanceled()) {
            Logger.d("LocationManager onLocationChanged status:" + (location == null ? "-1" : location.toString()));
            // Rejects null and any fix whose latitude or longitude is 0.05 or below, for example
            // (0, 0).
            if (location != null && location.getLatitude() > 0.05D && location.getLongitude() > 0.05D) {
                manager.cancelTimerKiller();
                manager.retry = 0;
                Logger.d("LocationManager location: " + location.getLongitude() + "," + location.getLatitude());
                Message message = manager.mHandler.obtainMessage();
                // arg1 0 makes drainCallbacks broadcast result=true together with this location.
                message.arg1 = 0;
                message.obj = location;
                manager.mHandler.sendMessage(message);
            } else {
                // startLocation has already incremented retry. After the first attempt retry is 1,
                // so one retry runs; a second bad fix sees 2 and reports failure.
                if (manager.retry < 2) {
                    manager.startLocation();
                } else {
                    manager.retry = 0;
                    // what 0, arg1 1: drainCallbacks turns arg1 1 into result=false, with no
                    // location.
                    manager.mHandler.sendMessage(manager.mHandler.obtainMessage(0, 1, 0));
                }
            }
        }
    }
}
