/*
 * Runs once the location wait expires: it answers the caller with status -1, then asks the helper
 * to stop the pending location request.
 */
package com.qualerix.mobile.webview.lib.broadlink;

import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IBLCallback;

/**
 * Ends a location request that found no fix in time, answering with a failure status.
 */
final class ScheduleTimeoutTask implements Runnable {
    private BroadLinkHelper helper;
    private IBLCallback callback;

    ScheduleTimeoutTask(BroadLinkHelper helper, IBLCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.w("BroadLink getLocation timed out.");
        // The failure is sent before stopping, so the caller already has its answer even if
        // stopping the request throws.
        callback.onResult(JSONHelper.buildJSON().put("status", -1).put("msg", "location timeout").build());
        helper.stopLocationRequest();
    }
}
