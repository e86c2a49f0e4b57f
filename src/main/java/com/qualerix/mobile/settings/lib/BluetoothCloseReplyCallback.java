/*
 * Passes the result of a close-Bluetooth publish on to the device callback, logging each outcome
 * first.
 */
package com.qualerix.mobile.settings.lib;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IBluetoothDeviceCallback;

final class BluetoothCloseReplyCallback implements IChannelPublishCallback {

    private BluetoothHelper bluetoothHelper;
    private IBluetoothDeviceCallback deviceCallback;

    BluetoothCloseReplyCallback(BluetoothHelper bluetoothHelper, IBluetoothDeviceCallback deviceCallback) {
        this.bluetoothHelper = bluetoothHelper;
        this.deviceCallback = deviceCallback;
    }

    @Override
    public void onSucceed() {
        Logger.d("Send close bluetooth succeed.");
        // The publish callback has no payload, so success is reported as the fixed string "true".
        deviceCallback.onSucceed("true");
    }

    @Override
    public void onFailed() {
        Logger.w("Send close bluetooth failed.");
        // Failure becomes code "-1" plus a user-facing message asking the user to retry later.
        deviceCallback.onFailed("-1", "关闭蓝牙失败，请稍候重试");
    }
}
