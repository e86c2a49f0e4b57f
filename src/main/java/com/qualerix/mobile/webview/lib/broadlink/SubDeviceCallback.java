/*
 * Bridges a BroadLink async sub-device request to IBLCallback: onPostExecute gives the finished
 * request's result string to the caller unchanged, so the caller sees the SDK's reply with nothing
 * added.
 */
package com.qualerix.mobile.webview.lib.broadlink;

import cn.com.broadlink.blletasync.callback.BLLetAsyncRequestCallbacker;

import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IBLCallback;

/**
 * Passes the sub-device result string from the SDK unchanged to the caller's callback.
 */
final class SubDeviceCallback implements BLLetAsyncRequestCallbacker {
    private BroadLinkHelper helper;
    private IBLCallback callback;

    SubDeviceCallback(BroadLinkHelper helper, IBLCallback callback) {
        this.helper = helper;
        this.callback = callback;
    }

    @Override
    public final void onPostExecute(String result) {
        callback.onResult(result);
    }
}
