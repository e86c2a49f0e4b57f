/*
 * Base activity whose content layout, top fragment and container swaps are defined by subclasses.
 * onCreate installs the layout from getContainerLayoutId, and replaceFragment then swaps fragments
 * into a container of that layout. checkPermission asks only for the permissions that are missing,
 * and showToastShort goes through CustomToast, so it works from any thread.
 */
package com.ximalaya.ting.android.xdeviceframework.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Base of the app's activities: sets the container layout, swaps fragments into containers, asks
 * for permissions and shows toasts.
 */
public abstract class BaseFragmentActivity extends RxAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getContainerLayoutId runs inside onCreate, so it must not depend on fields a subclass
        // sets after calling super.onCreate.
        setContentView(getContainerLayoutId());
    }

    /**
     * The layout set as this activity's content in onCreate.
     */
    public abstract int getContainerLayoutId();

    /**
     * The fragment on top of this activity, or null.
     */
    public abstract BaseFragment getTopFragment();

    public void replaceFragment(int containerId, Fragment fragment) {
        // commitAllowingStateLoss lets the swap run even after state has been saved; the swap can
        // then be lost if the activity is later restored.
        getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commitAllowingStateLoss();
    }

    public void removeFragmentFromManageFragment(Fragment fragment) {
    }

    /**
     * Requests, with request code 0, the permissions of the map (keys) that are not granted yet.
     */
    public void checkPermission(Map<String, Integer> permissions) {
        // Only the map's keys are checked; an empty map, or one whose permissions are all granted,
        // requests nothing.
        List<String> denied = new ArrayList<>();
        for (String permission : permissions.keySet()) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (!denied.isEmpty()) {
            // Every call uses request code 0, so the result handler cannot tell apart requests
            // made by different calls.
            ActivityCompat.requestPermissions(this, denied.toArray(new String[0]), 0);
        }
    }

    public void showToastShort(int resId) {
        CustomToast.showToast(resId);
    }
}
