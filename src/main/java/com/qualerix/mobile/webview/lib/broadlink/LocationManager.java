/*
 * Singleton that runs one location request at a time. mIsUpdating gates new requests. Each attempt
 * starts a LocationTimeoutTask and asks LocationUtil for data. LocationChangeListener and the
 * timeout share retry and end the request after two attempts. The outcome goes to the main-looper
 * Handler, which sends a BROADCAST_ACTION_LOCATION broadcast carrying a result flag and an
 * optional location.
 */
package com.qualerix.mobile.webview.lib.broadlink;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.util.LocationUtil;

import java.util.concurrent.atomic.AtomicBoolean;

public class LocationManager implements Handler.Callback {
    private static Context mContext;
    private static volatile LocationManager mInstance;
    /**
     * Timeout in seconds for each attempt.
     */
    private static int RELOCATION_TIME_INTERVAL = 3;

    private AsyncTask<Void, Void, Void> mTimerKiller;
    private LocationUtil mAMapLocationManager;

    AtomicBoolean mIsUpdating = new AtomicBoolean(false);
    Handler mHandler = new Handler(Looper.getMainLooper(), this);
    /**
     * Count of attempts in the current request. startLocation increments it, and a success or the
     * final failure resets it to 0.
     */
    int retry = 0;

    private LocationListener mLocationListener = new LocationChangeListener(this);

    private LocationManager() {
    }

    public static LocationManager getInstance(Context context) {
        if (mInstance == null) {
            // Double-checked lock on LocationUtil.class. mContext is taken once, from the first
            // caller's application context.
            synchronized (LocationUtil.class) {
                if (mInstance == null) {
                    mInstance = new LocationManager();
                    mContext = context.getApplicationContext();
                }
            }
        }

        return mInstance;
    }

    public synchronized void updateLocation() {
        // Only the first call starts a request. mIsUpdating returns to false only in
        // drainCallbacks, when a result is sent.
        if (this.mIsUpdating.compareAndSet(false, true)) {
            this.startLocation();
        }
    }

    final void startLocation() {
        // The timer starts before the request, so a provider that never answers still ends the
        // attempt after RELOCATION_TIME_INTERVAL seconds.
        this.setTimerKiller(RELOCATION_TIME_INTERVAL);

        try {
            if (this.mAMapLocationManager == null) {
                this.mAMapLocationManager = LocationUtil.getInstance(mContext);
            }

            // Incremented before the request so that the listener and the timeout both see the
            // attempt number.
            ++this.retry;
            this.mAMapLocationManager.requestLocationData(this.mLocationListener);
        } catch (Exception e) {
            // A failed request is only logged; the timer keeps running, so the timeout path still
            // retries or reports failure.
            e.printStackTrace();
        }

    }

    public void stopLocate() {
        if (this.mAMapLocationManager != null) {
            this.mAMapLocationManager = null;
        }
    }

    /**
     * 时间设定
     * @param timeoutSeconds
     */
    private void setTimerKiller(int timeoutSeconds) {
        this.cancelTimerKiller();
        this.mTimerKiller = new LocationTimeoutTask(this, timeoutSeconds);
        Logger.d("LocationManager TimeKiller >> start!");
        // The two null arguments are ignored by LocationTimeoutTask.doInBackground.
        this.mTimerKiller.execute(new Void[]{(Void)null, (Void)null});
    }

    /**
     * 取消定时器
     */
    public synchronized void cancelTimerKiller() {
        if (this.mTimerKiller != null) {
            // cancel(true) interrupts the sleep. The task reference is kept, so
            // isTimerKillerCanceled returns true afterwards.
            this.mTimerKiller.cancel(true);
            Logger.d("LocationManager TimeKiller >> canceled!");
        }

    }

    /**
     * Returns true when no timer was ever started.
     */
    final synchronized boolean isTimerKillerCanceled() {
        if (this.mTimerKiller != null) {
            Logger.d("LocationManager TimeKiller >> canceled=" + this.mTimerKiller.isCancelled());
            return this.mTimerKiller.isCancelled();
        } else {
            return true;
        }
    }

    private synchronized void disableLocation() {
        this.mIsUpdating.set(false);
    }

    @Override
    public boolean handleMessage(Message message) {
        // Runs on the main thread, because mHandler uses the main looper.
        this.drainCallbacks(message.arg1, message.obj);
        this.stopLocate();
        return true;
    }

    final void drainCallbacks(int res, Object obj) {
        this.disableLocation();
        Intent intent = new Intent("BROADCAST_ACTION_LOCATION");
        // res 1 means failure (result=false); any other value, such as 0, means success.
        intent.putExtra("result", res != 1);
        if (obj != null && obj instanceof Location) {
            intent.putExtra("location", (Location)obj);
        }
        // Any receiver registered for this action receives the broadcast.
        mContext.sendBroadcast(intent);
    }
}
