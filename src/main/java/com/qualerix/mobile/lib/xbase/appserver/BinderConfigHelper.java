/*
 * Supplies third-party binding configuration: a brief list and a detail record for each device
 * type. Each getter fills the in-memory field by trying the stored cache first and the bundled
 * defaults second, then always asks the server. The getter does not call the caller's callback
 * itself. The callback is delivered by BinderBriefInfoCallback or BinderDetailInfoCallback, which
 * are given this helper and the caller's callback, and results arrive on the UI thread. The
 * getDefault methods instead call back at once on the calling thread. The save methods write
 * server data to storage for later runs.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderBriefInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderDetailInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetBinderBriefInfoCallback;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetBinderDetailInfoCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import java.util.List;

/**
 * 第三方绑定相关
 */
public class BinderConfigHelper {

    private static volatile BinderConfigHelper mInstance;

    /**
     * These fields are package-private and hold a single brief list and a detail record for only
     * one device type at a time.
     */
    List<BinderBriefInfoBean> binderBriefInfoList;
    BinderDetailInfoBean binderDetailInfoBean;

    /**
     * The volatile instance makes the double-checked lazy creation publish a fully built helper.
     */
    static BinderConfigHelper getInstance() {
        // double check
        if (mInstance == null) {
            synchronized (AppConfigHelper.class) {
                if (mInstance == null) {
                    mInstance = new BinderConfigHelper();
                }
            }
        }
        return mInstance;
    }

    public void getBinderBriefInfo(IGetBinderBriefInfoCallback callback) {
        // CollectionUtils.isEmpty treats both null and an empty list as missing, so an empty
        // cached list also falls through to the defaults.
        if (CollectionUtils.isEmpty(binderBriefInfoList)) {
            binderBriefInfoList = RKStorageCenter.config().getCacheBinderBriefData();
        }
        Logger.d("cache binderBriefInfoList = " + binderBriefInfoList);
        if (CollectionUtils.isEmpty(binderBriefInfoList)) {
            binderBriefInfoList = RKStorageCenter.config().getDefaultBinderBriefData();
        }
        Logger.d(" default binderBriefInfoList = " + binderBriefInfoList);
        // The network refresh runs even when the cache was found. The caller only hears back once
        // the response reaches BinderBriefInfoCallback.
        updateBriefInfoData(callback);
    }

    /**
     * Always replaces the field with the bundled defaults, even if server data was already loaded,
     * and calls back at once.
     */
    public void getDefaultBinderBriefData(IGetBinderBriefInfoCallback callback) {
        binderBriefInfoList = RKStorageCenter.config().getDefaultBinderBriefData();
        callback.onBinderBriefInfoList(binderBriefInfoList);
    }

    private void updateBriefInfoData(IGetBinderBriefInfoCallback callback) {
        // callbackOnUiThread asks HttpRequest to deliver the response on the UI thread.
        HttpRequest.get()
                .url(RKEnvManager.app().getAPPServiceUrl() + AppServerConstant.Api.BINDER_BRIEF_INFO_API_V2)
                .callbackOnUiThread()
                .build()
                .enqueue(BinderBriefInfoBean.class, new BinderBriefInfoCallback(this,callback));

    }

    /**
     * Only writes storage. Unlike saveBinderDetailConfig, this leaves binderBriefInfoList
     * unchanged.
     */
    final void saveBinderBriefConfig(List<BinderBriefInfoBean> data) {
        RKStorageCenter.config().saveCacheBinderBriefData(data);
    }

    public void getBinderDetailInfo(String deviceName, String bindType, IGetBinderDetailInfoCallback callback) {
        // The field holds one device type at a time. For example, if it holds type "A" and "B" is
        // asked for, the cache for "B" is loaded; if that is null or names another type, the
        // default for "B" is used.
        if (binderDetailInfoBean == null ||
                !binderDetailInfoBean.getDeviceTypeName().equals(deviceName)
        ) {
            binderDetailInfoBean = RKStorageCenter.config().getCacheBinderDetailData(deviceName);
        }
        Logger.d("cache binderDetailInfoBean = " + binderDetailInfoBean);
        if (binderDetailInfoBean == null ||
                !binderDetailInfoBean.getDeviceTypeName().equals(deviceName)
        ) {
            binderDetailInfoBean = RKStorageCenter.config().getDefaultBinderDetailData(deviceName);
        }
        Logger.d("default binderDetailInfoBean = " + binderDetailInfoBean);
        // bindType is sent only to the server. Cache and default lookups are keyed by deviceName
        // alone, so two bind types for one device share one stored entry.
        updateDetailInfoData(deviceName, bindType, callback);
    }

    /**
     * Keeps the field if it already matches deviceName, even if that data came from the cache or
     * the server, so this can return data that is not the bundled default.
     */
    public void getDefaultBinderDetailData(String deviceName, String bindType, IGetBinderDetailInfoCallback callback) {
        if (binderDetailInfoBean == null ||
                !binderDetailInfoBean.getDeviceTypeName().equals(deviceName)
        ) {
            binderDetailInfoBean = RKStorageCenter.config().getDefaultBinderDetailData(deviceName);
        }
        callback.onBinderDetailInfoList(binderDetailInfoBean);
    }

    private void updateDetailInfoData(String deviceName, String bindType, IGetBinderDetailInfoCallback callback) {
        HttpRequest.get()
                .url(RKEnvManager.app().getAPPServiceUrl() + AppServerConstant.Api.BINDER_DETAIL_INFO_API_V2)
                .param(AppServerConstant.BinderKey.DEVICE_TYPE_NAME, deviceName)
                .param(AppServerConstant.BinderKey.BIND_TYPE, bindType)
                .callbackOnUiThread()
                .build()
                .enqueue(BinderDetailInfoBean.class, new BinderDetailInfoCallback(this, callback,deviceName));
    }

    /**
     * Stores the data under deviceName and also makes it the current in-memory detail record.
     */
    final void saveBinderDetailConfig(String deviceName,BinderDetailInfoBean data) {
        RKStorageCenter.config().saveCacheBinderDetailData(deviceName,data);
        binderDetailInfoBean = data;
    }

    /**
     * Returns the last loaded record, which may be null or may belong to a different device type
     * than the one last asked for.
     */
    public BinderDetailInfoBean getBinderDetailInfoBean() {
        return binderDetailInfoBean;
    }

}
