/*
 * A single-method listener; the boolean is the adapter's new on/off state.
 */
package com.qualerix.mobile.binder.lib.bluetooth.callBack;

/**
 * Hears the phone's Bluetooth being switched on (true) or off (false).
 */
public interface IBTStateChangeListener {

    void onBluetoothStateChanged(boolean enabled);
}
