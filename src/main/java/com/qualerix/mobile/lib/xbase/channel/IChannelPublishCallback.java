/*
 * Tells whether a channel publish went out; failure carries no details.
 */
package com.qualerix.mobile.lib.xbase.channel;

public interface IChannelPublishCallback {
    void onSucceed();

    void onFailed();
}
