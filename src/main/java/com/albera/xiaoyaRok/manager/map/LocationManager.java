/*
 * Wraps an AMap location client in a lazily created singleton that takes one high-accuracy fix per
 * start and passes the result to every registered callback. A successful fix goes to each
 * callback's onSuccess. A failure goes to onError as "ERROR_NO_GPS" for error code 12 and as
 * "ERROR_NO_NET" for any other non-zero code. locateAndLoadFms registers a callback that takes the
 * fix's province, asks XmlySDKManager for that province's FM list, splits it into items and stores
 * them in fmList, which getFmList reads. Callbacks see a fix only if they are registered when the
 * result arrives, because the list is read at that moment.
 */
package com.albera.xiaoyaRok.manager.map;

import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.albera.xiaoyaRok.business.car.model.CarBlankFm;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.model.common.XyResp;
import com.albera.xiaoyaRok.util.LogUtil;
import com.ximalaya.ting.android.xdeviceframework.BaseApplication;

import java.util.ArrayList;
import java.util.List;

public class LocationManager {
    private static final String TAG = LocationManager.class.getSimpleName();

    /**
     * Created once in clientInit, so it is non-null on any instance that getInstance returns.
     */
    private AMapLocationClient locationClient;
    /**
     * Iterated in registration order when a fix or error arrives, and kept free of equal
     * duplicates by addCallback.
     */
    private List<LocationCallback> callbacks = new ArrayList<>();
    /**
     * Starts empty and is replaced as a whole, not changed in place, when an FM load succeeds.
     */
    private List<CarBlankFm.Item> fmList = new ArrayList<>();

    private LocationManager() {
        clientInit();
    }

    private void clientInit() {
        // The location SDK starts only once the user has seen and agreed to the privacy terms, which initializeApp follows.
        AMapLocationClient.updatePrivacyShow(BaseApplication.getMyApplicationContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(BaseApplication.getMyApplicationContext(), true);
        try {
            locationClient = new AMapLocationClient(BaseApplication.getMyApplicationContext());
        } catch (Exception e) {
            // An unchecked exception here aborts Holder's static initialisation, so getInstance
            // throws ExceptionInInitializerError instead of returning a manager without a client.
            throw new IllegalStateException(e);
        }
        AMapLocationClientOption amapLocationOption = new AMapLocationClientOption();
        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        amapLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // Once mode delivers a single fix per start and then stops, so each new position needs
        // another startLocation call.
        amapLocationOption.setOnceLocation(true);
        locationClient.setLocationOption(amapLocationOption);
        locationClient.setLocationListener(loc -> {
            // A null result is ignored: no callback is told of either success or failure.
            if (null != loc) {
                //errCode等于0代表定位成功，其他的为定位失败，具体的可以参照官网定位错误码说明
                if (loc.getErrorCode() == 0) {
                    dispatchLocation(loc);
                    LogUtil.info(TAG, "location Success, " + loc.getProvince() + " - " + loc.getCity());
                } else {
                    String msg = "location Error, ErrCode:"
                            + loc.getErrorCode() + ", errInfo:"
                            + loc.getErrorInfo();
                    // Error code 12 maps to "ERROR_NO_GPS"; any other non-zero code, for example
                    // 4, maps to "ERROR_NO_NET".
                    if (loc.getErrorCode() == 12) {
                        dispatchError("ERROR_NO_GPS");
                    } else {
                        dispatchError("ERROR_NO_NET");
                    }

                    LogUtil.error(TAG, msg);
                }
            }
        });
    }

    /**
     * The JVM initialises Holder on the first getInstance call, so the manager and its client are
     * built lazily and only once, even across threads.
     */
    private static class Holder{
        private static final LocationManager INSTANCE = new LocationManager();
    }

    public static LocationManager getInstance() {
        return Holder.INSTANCE;
    }

    private void dispatchLocation(AMapLocation loc) {
        // A callback must not add or remove callbacks from inside onSuccess, because the for-each
        // iterator over the ArrayList would throw ConcurrentModificationException.
        for (LocationCallback callback : callbacks) {
            callback.onSuccess(loc);
        }
    }

    private void dispatchError(String error) {
        for (LocationCallback callback : callbacks) {
            callback.onError(error);
        }
    }

    /**
     * Returns the field itself, not a copy, and the list is empty until a load succeeds; after a
     * later load, earlier references still point to the old list.
     */
    public List<CarBlankFm.Item> getFmList() {
        return fmList;
    }

    public void startLocation() {
        // Stopping first restarts any request already running, so the call always yields a fresh
        // single fix.
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    public void locateAndLoadFms() {
        addCallback(new LocationCallback() {
            @Override
            public void onSuccess(AMapLocation location) {
                String province = location.getProvince();
                // A null or empty province only logs an error, and fmList keeps its previous
                // contents.
                if (!TextUtils.isEmpty(province)) {
                    XmlySDKManager.getInstanceForDevice().getBlankFm(province)
                            .map(XyResp::getData)
                            .map(fm -> {
                                // The comma-separated string becomes one item per entry, for
                                // example "87.6,91.5" gives the items "87.6" and "91.5".
                                String[] fmNames = fm.getFms().split(",");
                                List<CarBlankFm.Item> list = new ArrayList<>();
                                for (String s : fmNames) {
                                    LogUtil.info(TAG, "-fm-" + s);
                                    list.add(new CarBlankFm.Item(s));
                                }
                                return list;
                            })
                            .subscribe(fms -> fmList = fms);
                } else {
                    LogUtil.error(TAG, "省份信息为空。");
                }
            }

            // Location errors are ignored here, so fmList keeps whatever it held before.
            @Override
            public void onError(String error) {

            }
        });
        locationClient.stopLocation();
        locationClient.startLocation();
    }

    public void addCallback(LocationCallback callback) {
        // contains uses equals, so registering the same callback twice keeps a single entry and it
        // is called once per fix.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(LocationCallback callback) {
        // Removes the first equal entry; a callback that is not registered is a no-op.
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    public interface LocationCallback extends Callback<AMapLocation> {
    }

}
