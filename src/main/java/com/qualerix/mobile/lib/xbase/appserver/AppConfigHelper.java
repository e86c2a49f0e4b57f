/*
 * Keeps the app configuration and the internal app list in memory, filled first from local storage
 * and then refreshed from the app service. fetchConfig loads the cached list, or the default one
 * when none is cached, and splits it with paresInternalAppList into a sorted media list and a
 * sorted app list. It also registers an HTTP adapter for each media host. updateConfigBackground
 * sends the config and media list requests at most once per two minutes across all callers, as
 * gated by isCanRequestNetwork. The list getters re-parse the cache and ask the network again
 * whenever their list is empty.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.net.Uri;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.CollectionUtils;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.AppConfigBean;
import com.qualerix.mobile.lib.xbase.appserver.bean.BinderConfig;
import com.qualerix.mobile.lib.xbase.appserver.bean.InternalAppBean;
import com.qualerix.mobile.lib.xbase.cloudservices.adapter.CloudServicesAdapter;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;

/**
 * <p>
 * App config helper.
 * This Helper is used to get application configuration.
 * All configurations support network updates and local caches.
 */

public class AppConfigHelper {

    private static volatile AppConfigHelper mInstance;

    /**
     * 120 * 1000 ms, so more than two minutes must pass between network updates.
     */
    private static final int REQUEST_TIME_INTERVAL = 120 * 1000;

    private static final int TRUE = 1;

    private static final int FALSE = -1;

    /**
     * Category values matched in paresInternalAppList; an entry whose category is neither still
     * lands in the app list.
     */
    private static final String APP = "app";
    private static final String MEDIA = "media";

    /**
     * Time of the last allowed update in milliseconds. It starts at 0, so the first check after
     * the class loads passes.
     */
    static AtomicLong lastRequestTime = new AtomicLong();

    AppConfigBean mConfig = new AppConfigBean();

    /**
     * Both start empty and are replaced only by a non-empty result of paresInternalAppList. An
     * update that lacks one category keeps the older list for it.
     */
    private List<InternalAppBean> mMediaList = new ArrayList<>();
    private List<InternalAppBean> mAppList = new ArrayList<>();

    static AppConfigHelper getInstance() {
        if (mInstance == null) {
            synchronized (AppConfigHelper.class) {
                if (mInstance == null) {
                    mInstance = new AppConfigHelper();
                }
            }
        }
        return mInstance;
    }

    private AppConfigHelper() {
    }

    /**
     * Initialize the application configuration.
     */
    public void fetchConfig() {
        if (mConfig == null) {
            mConfig = new AppConfigBean();
        }

        // The stored cache wins, and the default list is used only when nothing is cached. Because
        // paresInternalAppList saves what it parses, a non-empty default is written to the cache
        // here.
        List<InternalAppBean> internalAppList = RKStorageCenter.config().getCacheInternalAppList();
        if (CollectionUtils.isEmpty(internalAppList)) {
            internalAppList = RKStorageCenter.config().getDefaultInternalApp();
        }
        mConfig.setInternalAppList(internalAppList);
        paresInternalAppList(internalAppList);
        // update the config from network background.
        updateConfigBackground();
    }

    /**
     * Get App config info from network.
     */
    public void updateConfigBackground() {

        if (!isCanRequestNetwork()) {
            Logger.d("The config Request time too short, so can't do it.");
            return;
        }
        Logger.d("Start to update the config for service.");
        // This request and the media list request below are sent only when the throttle passes.
        // This one omits callbackOnUiThread, unlike the media list request.
        HttpRequest.get()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/conf/app_config")
                .param("configVersion", "1.3.2")
                .build()
                .enqueue(AppConfigBean.class, new AppConfigBeanCallback(this));
        getAppListFromServer();
    }


    /**
     * Get internalAppList from server.
     */
    private void getAppListFromServer() {
        HttpRequest.get()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2.1/config/mediaList")
                .callbackOnUiThread().build()
                .enqueue(InternalAppBean.class, new InternalAppListCallback(this));
    }

    /**
     * Get the Media List.
     *
     * @return the media list.
     */
    public List<InternalAppBean> getMediaList() {
        Logger.i("Get the Media List.");
        // An empty list triggers a re-parse of the cache and a throttled network update. The
        // update runs asynchronously, so this call may still return the empty list.
        if (CollectionUtils.isEmpty(mMediaList)) {
            paresInternalAppList(RKStorageCenter.config().getCacheInternalAppList());
            updateConfigBackground();
        }
        return mMediaList;
    }

    /**
     * @return Get default media data.
     */
    public List<InternalAppBean> getDefaultMediaList() {
        // Reads the default list straight from storage, not from the in-memory lists.
        return RKStorageCenter.config().getDefaultInternalApp();
    }


    /**
     * Get the App List.
     *
     * @return the app list.
     */
    public List<InternalAppBean> getAppLis() {
        Logger.i("Get the Media List.");
        // Same fallback as getMediaList, applied to the app entries.
        if (CollectionUtils.isEmpty(mAppList)) {
            paresInternalAppList(RKStorageCenter.config().getCacheInternalAppList());
            updateConfigBackground();
        }
        return mAppList;
    }

    /**
     * Get the device binder config.
     *
     * @return BinderConfig.
     */
    public BinderConfig getBinderConfig() {
        return mConfig.getBinderConfig();
    }

    /**
     * Pares internal app list for server.
     *
     * @param internalAppList the list.
     */
    final void paresInternalAppList(List<InternalAppBean> internalAppList) {

        // An empty or null list leaves the cache, mConfig and both lists untouched.
        if (CollectionUtils.isEmpty(internalAppList)) {
            return;
        }
        // The list is saved before it is split, so whatever is parsed here becomes the cache read
        // by the getters and fetchConfig.
        RKStorageCenter.config().saveCacheInternalAppList(internalAppList);
        mConfig.setInternalAppList(internalAppList);
        List<InternalAppBean> media = new ArrayList<>();
        List<InternalAppBean> app = new ArrayList<>();

        // Example: entries with categories media, app and news give one media entry, with its host
        // adapter registered, and two app entries.
        for (InternalAppBean appBean : internalAppList) {
            switch (appBean.getCategory()) {
                case MEDIA:
                    createMediaRequestAdapters(appBean);
                    media.add(appBean);
                    break;
                case APP:
                    app.add(appBean);
                    break;
                default:
                    app.add(appBean);
                    break;
            }
        }
        // Each list is built fresh and sorted, then assigned to its field in one step rather than
        // filled in place.
        if (CollectionUtils.isNotEmpty(app)) {
            if (!CollectionUtils.isEmpty(app)) {
                Collections.sort(app, new InternalAppSequenceComparator(this));
            }
            mAppList = app;
        }
        if (CollectionUtils.isNotEmpty(media)) {
            if (!CollectionUtils.isEmpty(media)) {
                Collections.sort(media, new InternalAppSequenceOrderComparator(this));
            }
            mMediaList = media;
        }
    }

    /**
     * Takes the host of the entry's request URL and registers a CloudServicesAdapter for it. This
     * runs for each media entry on every parse.
     */
    private void createMediaRequestAdapters(InternalAppBean appBean) {
        String requestUrl = appBean.getRequestUrl();
        String host = Uri.parse(requestUrl).getHost();
        Logger.i("get media request host: " + host + ", request version: " + appBean.getRequestVersion());
        BaseLibrary.getInstance().registerHttpRequestAdapter(new CloudServicesAdapter(host));
    }

    /**
     * static synchronized, so two callers at the same moment cannot both pass. Example: with the
     * last update at time T, a call at T+100000 is refused, while one at T+130000 is allowed and
     * moves the mark to T+130000.
     */
    private static synchronized boolean isCanRequestNetwork() {
        boolean isCanRequest = false;

        Long requestTime = System.currentTimeMillis();
        Long preRequestTime = lastRequestTime.get();

        Logger.d("The requestTime: " + requestTime + " ;PreRequestTime: " + preRequestTime);

        if (requestTime - preRequestTime > REQUEST_TIME_INTERVAL) {
            lastRequestTime.set(requestTime);
            isCanRequest = true;
        }
        Logger.d("This is can request network?  " + isCanRequest);

        return isCanRequest;
    }

}
