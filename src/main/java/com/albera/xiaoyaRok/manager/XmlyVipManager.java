/*
 * Holds one process-wide VIP status and fans each update out to the registered listeners.
 * setVipStatus stores the value before notifying, so a listener that calls getVipStatus sees the
 * new value.
 */
package com.albera.xiaoyaRok.manager;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's VIP state as the VIP calls last reported it (4 = the VIP can be claimed), and who
 * wants to hear of changes.
 */
public class XmlyVipManager {

    public interface OnVipStatusChangeListener {
        void onVipStatusChanged(int status);
    }

    private final List<OnVipStatusChangeListener> listeners = new ArrayList<>();
    /**
     * -1 until the first setVipStatus, meaning no status has been reported yet.
     */
    private int vipStatus = -1;

    private static class SingletonHolder {
        private static final XmlyVipManager INSTANCE = new XmlyVipManager();
    }

    public static XmlyVipManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int status) {
        vipStatus = status;
        // Notifies on every call, even when the status is unchanged. It iterates over a copy so
        // listeners can unregister inside the callback.
        for (OnVipStatusChangeListener listener : new ArrayList<>(listeners)) {
            listener.onVipStatusChanged(status);
        }
    }

    public void setListener(OnVipStatusChangeListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(OnVipStatusChangeListener listener) {
        listeners.remove(listener);
    }
}
