/*
 * Wraps the BLLetAsync SDK and a location lookup for the web view layer. The SDK calls forward to
 * BLLetAsync, and each one wraps the caller's IBLCallback in a small callback class that later
 * receives the SDK's result string. getLocation registers a LocationReceiver, then asks the
 * LocationManager singleton for a fix, which comes back as a BROADCAST_ACTION_LOCATION broadcast.
 * The receiver passes the Location to getAddressByPOI, which reverse-geocodes it through
 * AmapHelper. blBroadReceiver and mBLExecuteTaskService hold one request's state, and
 * stopLocationRequest clears both.
 */
package com.qualerix.mobile.webview.lib.broadlink;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Parcelable;
import android.text.TextUtils;

import cn.com.broadlink.blletasync.BLLetAsync;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.json.JSONHelper;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth.IBLCallback;
import com.qualerix.mobile.lib.xbase.util.AmapHelper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

public class BroadLinkHelper {

    /**
     * License sent to sdkInit when the caller passes no private license.
     */
    private static final String BROADLINK_APPKEY = "YOUR_BROADLINK_LICENSE";

    Context mContext;

    private static final int LOCATION_TIME_OUT = 50000;
    ScheduledExecutorService mBLExecuteTaskService;
    LocationManager mLocationManager;
    LocationReceiver blBroadReceiver;

    public BroadLinkHelper() {
        // The context comes from the BaseLibrary singleton, so that library must be initialized
        // before this helper is constructed.
        mContext = BaseLibrary.getInstance().getContext();
    }

    /**
     * 初始化
     */
    public void startInitBLSDK(String privateLicense, IBLCallback callback) {
        // A null or empty privateLicense falls back to BROADLINK_APPKEY.
        String license = TextUtils.isEmpty(privateLicense) ? BROADLINK_APPKEY : privateLicense;

        String appInfo = JSONHelper.buildJSON()
                .put("license", license)
                .put("channel", BaseLibrary.getInstance().getContext().getPackageName())
                .put("loglevel", 4).build();
        String BLSDKResult = null;
        try {
            // sdkInit runs synchronously on the calling thread. The callback then gets exactly one
            // string: the SDK's result, or on any Exception the exception text. Callers must tell
            // the two apart from the content.
            BLSDKResult = BLLetAsync.getInstance().sdkInit(mContext.getApplicationContext(), appInfo);
            Logger.d("BLLetAsync sdkInit result=" + BLSDKResult);
            callback.onResult(BLSDKResult);
        } catch (Exception e) {
            Logger.e("BLLetAsync sdkInit exception=" + e.toString());
            callback.onResult(e.toString());
        }
    }

    /**
     * 注销
     */
    public void destroyBLSDK(IBLCallback callback) {
        try {
            BLLetAsync.getInstance().sdkDestroy();
            Logger.d("BLLetAsync sdkDestroy execute");
            // Success is reported as JSON holding status 0, and failure as plain exception text,
            // which is not JSON.
            String result = JSONHelper.buildJSON().put("status", 0).build();
            callback.onResult(result);
        } catch (Exception e) {
            Logger.e("BLLetAsync sdkDestroy exception=" + e.toString());
            callback.onResult(e.toString());
        }
    }

    /**
     * 账户管理接口
     */
    public void accountManagement(String funStr, String lanCountryStr, IBLCallback callback) {
        // Returns at once. The result arrives later through AccountCallback; the same holds for
        // the management calls below.
        BLLetAsync.getInstance().accountManagement(funStr, lanCountryStr, new AccountCallback(this, callback));
    }

    /**
     * 家庭管理接口
     */
    public void familyManagement(@NotNull String controller, @NotNull String jsonRoot, @NotNull IBLCallback callback) {
        BLLetAsync.getInstance().familyManagement(controller, jsonRoot, new FamilyCallback(this, callback));
    }

    /**
     * 云产品管理接口
     */
    public void productManagement(@NotNull String controller, @NotNull String jsonRoot, @NotNull IBLCallback callback) {
        BLLetAsync.getInstance().productManagement(controller, jsonRoot, new ProductCallback(this, callback));
    }

    /**
     * 红外管理接口
     */
    public void iRService(@NotNull String controller, @NotNull String jsonRoot, @NotNull IBLCallback callback) {
        BLLetAsync.getInstance().iRService(controller, jsonRoot, new IrCallback(this, callback));
    }

    /**
     * 设备配置接口
     */
    public void deviceConfig(@NotNull String controller, @NotNull String jsonRoot, @NotNull IBLCallback callback) {
        // Only a NullPointerException from deviceConfig is caught and reported through the
        // callback. Other exceptions, here and in the sibling methods, reach the caller.
        try {
            BLLetAsync.getInstance().deviceConfig(controller, jsonRoot, new DeviceConfigCallback(this, callback));
        } catch (NullPointerException e)  {
            Logger.e("BLLetAsync sdkDestroy deviceConfig=" + e.toString());
            callback.onResult(e.toString());
        }
    }

    /**
     * 设备控制接口
     */

    public void deviceControl(@NotNull String controller, @NotNull String jsonRoot, @NotNull String packData, @NotNull String deviceId, @NotNull IBLCallback callback) {
        BLLetAsync.getInstance().deviceControl(controller, jsonRoot, packData, deviceId, new DeviceControlCallback(this, callback));
    }

    /**
     * 子设备管理接口
     */
    public void subDeviceManagement(@NotNull String controller, @NotNull String jsonRoot, @NotNull String packdata, @NotNull IBLCallback callback) {
        BLLetAsync.getInstance().subDeviceManagement(controller, jsonRoot, packdata, new SubDeviceCallback(this, callback));
    }


    /**
     * Inner class bound to the enclosing helper. It forwards a successful location broadcast to
     * getAddressByPOI.
     */
    final class LocationReceiver extends BroadcastReceiver {
        private BroadLinkHelper helper;
        private IBLCallback callback;

        LocationReceiver(IBLCallback callback) {
            helper = BroadLinkHelper.this;
            this.callback = callback;
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            boolean res = intent.getBooleanExtra("result", false);
            Parcelable parcelable = intent.getParcelableExtra("location");
            // If result is false or the location extra is absent, nothing happens here: the
            // callback is not called and the receiver stays registered.
            if (res && parcelable != null) {
                Location mLocation = (Location)parcelable;
                helper.getAddressByPOI(mLocation, this.callback);
            }
        }
    }

    public void getLocation(@NotNull IBLCallback callback) {
        // The receiver is registered before updateLocation starts, so the result broadcast cannot
        // arrive unheard. A 50000 ms (50 s) ScheduleTimeoutTask runs alongside it. A fix (in
        // getAddressByPOI), the timeout, or a later call to this method tears these down.
        stopLocationRequest();
        IntentFilter filter = new IntentFilter();
        filter.addAction("BROADCAST_ACTION_LOCATION");
        this.blBroadReceiver = new LocationReceiver(callback);
        mContext.registerReceiver(this.blBroadReceiver, filter);
        // LocationManager is process-wide. updateLocation does nothing while an update is already
        // running, so this call then waits for the broadcast that the running update sends.
        this.mLocationManager = LocationManager.getInstance(mContext);
        this.mLocationManager.updateLocation();
        // Each call creates a fresh single-thread executor; stopLocationRequest above has already
        // shut down the previous one.
        this.mBLExecuteTaskService = Executors.newSingleThreadScheduledExecutor();
        this.mBLExecuteTaskService.schedule(new ScheduleTimeoutTask(this, callback), 50000L, TimeUnit.MILLISECONDS);
    }

    /**
     * 根据经纬度获取位置
     */
    private void getAddressByPOI(Location location, IBLCallback callback) {
        // The address comes back asynchronously through RegeoCallback. The steps below only stop
        // location and cleanup.
        AmapHelper.regeo(location.getLatitude(), location.getLongitude(), new RegeoCallback(this, callback));
        // The field is copied to a local before the null check.
        LocationManager locationManager = this.mLocationManager;
        if (locationManager != null) {
            locationManager.cancelTimerKiller();
            locationManager.stopLocate();
        }

        // Unregistering here means later BROADCAST_ACTION_LOCATION broadcasts no longer reach this
        // callback.
        stopLocationRequest();
    }

    /**
     * Unregisters the location receiver and shuts down the timeout executor, if any.
     */
    synchronized void stopLocationRequest() {
        if (this.blBroadReceiver != null) {
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // registered. Nulling the field makes a repeated call skip this step.
            mContext.unregisterReceiver(this.blBroadReceiver);
            this.blBroadReceiver = null;
        }
        if (this.mBLExecuteTaskService != null) {
            // shutdownNow interrupts or drops the pending timeout task, so it does not run after a
            // result has been handled.
            this.mBLExecuteTaskService.shutdownNow();
            this.mBLExecuteTaskService = null;
        }
    }
}
