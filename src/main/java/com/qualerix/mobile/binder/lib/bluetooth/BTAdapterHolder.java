/*
 * Gives the phone's Bluetooth adapter through one shared instance. The adapter is looked up afresh
 * from the system BluetoothManager on every call and is never cached. The scanner and the GATT
 * link call it before each start.
 */
package com.qualerix.mobile.binder.lib.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.qualerix.mobile.lib.BaseLibrary;

/**
 * The phone's Bluetooth adapter.
 */
public final class BTAdapterHolder {

    private static final BTAdapterHolder INSTANCE = new BTAdapterHolder();

    private BTAdapterHolder() {
    }

    public static BTAdapterHolder getInstance() {
        return INSTANCE;
    }

    /**
     * null on a phone without Bluetooth.
     */
    public BluetoothAdapter getAdapter() {
        // Reads the application context from BaseLibrary, so BaseLibrary.initialize must have run
        // first; before that getInstance returns null.
        BluetoothManager manager = (BluetoothManager) BaseLibrary.getInstance().getContext()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * Whether Bluetooth is on, so a scan can start.
     */
    public boolean getBTStatus() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }
}
