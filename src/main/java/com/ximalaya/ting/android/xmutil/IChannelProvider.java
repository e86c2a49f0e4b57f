/*
 * Has a single method that supplies the channel name as a plain string.
 */
package com.ximalaya.ting.android.xmutil;

/**
 * Tells BaseDeviceUtil the app's distribution channel.
 */
public interface IChannelProvider {
    String getChannelInApk();
}
