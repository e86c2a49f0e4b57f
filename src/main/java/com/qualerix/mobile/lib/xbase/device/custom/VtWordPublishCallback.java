/*
 * Adapts a channel publish result to an IVtWordCallback, keeping the word text so both outcomes
 * can log it and success can return it.
 */
package com.qualerix.mobile.lib.xbase.device.custom;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IVtWordCallback;

/**
 * Reports the publish of a wake-word change: success hands back the word that was sent.
 */
final class VtWordPublishCallback implements IChannelPublishCallback {
    private VtWordHelper helper;
    private IVtWordCallback callback;
    private String txt;

    VtWordPublishCallback(VtWordHelper helper, IVtWordCallback callback, String txt) {
        this.helper = helper;
        this.callback = callback;
        this.txt = txt;
    }

    @Override
    public void onSucceed() {
        Logger.d("set vt word succeed: " + txt);
        // A null callback is allowed; the result is then only logged.
        if (callback != null) {
            callback.onSucceed(txt);
        }
    }

    @Override
    public void onFailed() {
        Logger.e("set vt word failed: " + txt);
        if (callback != null) {
            // The publish callback gives no reason, so the failure is reported with the fixed code
            // -1 and a generic message.
            callback.onFailed("-1", "publish vt word failed");
        }
    }
}
