/*
 * Lifecycle callbacks that count the activities created and not yet destroyed; the count moves
 * only when this object is registered with the Application.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the app's live activities (created and not yet destroyed).
 */
public class ActivityManagerDetacher implements Application.ActivityLifecycleCallbacks {

    /**
     * Incremented on create and decremented on destroy, so 0 means no live activity. A recreated
     * activity is destroyed and created again, so the count briefly drops by one.
     */
    private int appCount = 0;

    public int getAppCount() {
        return appCount;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        appCount++;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        appCount--;
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
