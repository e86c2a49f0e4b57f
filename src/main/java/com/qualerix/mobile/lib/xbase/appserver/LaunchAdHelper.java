/*
 * Keeps the launch-screen ad state. It fetches the latest ad description from the app service,
 * downloads its image into the app cache directory, and stores the link URL, show time, image
 * path, name and last-shown timestamp as RKStorageCenter key-value entries. LaunchAdCallback and
 * AdImageDownloadCallback take the network results and call back into the package-private save and
 * download methods. Readers use isCanShowAd, getAdImageFile and the getters. getAdImageFile wipes
 * the stored entries when the image path is empty or points at something unusable.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.base.util.UrlUtils;
import com.qualerix.mobile.lib.xbase.appserver.bean.LaunchAdBean;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import java.io.File;

public class LaunchAdHelper {
    /**
     * Ad display interval, unit: ms
     */
    private static final long SHOW_AD_INTERVAL = 24 * 60 * 60 * 1000;
    /**
     * The least show time, unit: ms
     */
    private static final int MIN_SHOW_TIME = 0;
    /**
     * The maximum show time, unit: ms
     */
    private static final int MAX_SHOW_TIME = 5000;

    private static final String KEY_LAUNCH_AD_LINK_URL = "LAUNCH_AD_LINK_URL";

    private static final String KEY_LAUNCH_AD_SHOW_TIME = "LAUNCH_AD_SHOW_TIME";

    private static final String KEY_LAUNCH_AD_TIMESTAMP = "LAUNCH_AD_TIMESTAMP";

    private static final String KEY_LAUNCH_AD_NAME = "LAUNCH_AD_NAME";

    private static final String KEY_LAUNCH_AD_IMAGE_PATH = "LAUNCH_AD_IMAGE_PATH";


    private LaunchAdHelper() {
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LaunchAdHelper mInstance = null;

    static LaunchAdHelper getInstance() {
        if (mInstance == null) {
            synchronized (LaunchAdHelper.class) {
                if (mInstance == null) {
                    mInstance = new LaunchAdHelper();
                }
            }
        }
        return mInstance;
    }

    public boolean isCanShowAd() {
        // With no stored timestamp the default 0 is used, so the ad is shown. A timestamp stored
        // 23 hours ago gives 82,800,000 ms, which is not greater than 86,400,000, so the result is
        // false.
        return System.currentTimeMillis() - getLastShowAdTimestamp() > SHOW_AD_INTERVAL;
    }

    public File getAdImageFile() {
        String imagePath = getSavedAdImagePath();
        File file = null;
        if (TextUtils.isEmpty(imagePath)) {
            Logger.w("The saved ad image is empty.");
            removeSavedLaunchAdInfo();
        } else {
            file = new File(imagePath);
            // A directory, a missing file or an unreadable file all count as invalid. The stored
            // info is then removed, so the next check starts clean.
            if (file.isDirectory() || !file.exists() || !file.canRead()) {
                Logger.w("The saved ad image is invalid.");
                removeSavedLaunchAdInfo();
                file = null;
            }
        }
        return file;
    }

    public void updateLaunchAdInfo() {
        // The result is handled asynchronously by LaunchAdCallback, and this method returns at
        // once.
        HttpRequest.get().url(RKEnvManager.app().getAPPServiceUrl() + "/conf/launch_screen_ad/latest").build().enqueue(LaunchAdBean.class, new LaunchAdCallback(this));
    }

    final void downloadLaunchAdImage(@NonNull LaunchAdBean launchAdBean) {
        String saveDirectory = getAdImageSaveDirectory();
        String imageUrl = launchAdBean.getImageUrl();
        String fileName = UrlUtils.getFileName(imageUrl);
        // The save directory already ends in "/", so the path is cacheDir/launchAd/ followed by
        // the file name taken from the image URL.
        String savePath = saveDirectory + fileName;

        // If the stored path already equals the target path, the image counts as downloaded and no
        // request is made. The stored path defaults to "", so equals never sees null here.
        if (getSavedAdImagePath().equals(savePath)) {
            Logger.d("The boot ad images have downloaded.");
        } else {
            HttpRequest.download()
                    .url(launchAdBean.getImageUrl())
                    .savePath(saveDirectory)
                    .saveFileName(fileName)
                    .build()
                    .enqueue(new AdImageDownloadCallback(this, launchAdBean, savePath));
        }
    }

    public String getSavedAdLinkUrl() {
        return RKStorageCenter.getInstance().getString(KEY_LAUNCH_AD_LINK_URL, "");
    }

    final void saveAdLinkUrl(@NonNull String linkUrl) {
        RKStorageCenter.getInstance().save(KEY_LAUNCH_AD_LINK_URL, linkUrl);
    }

    public int getSavedAdShowTime() {
        // The value is stored in milliseconds but returned in whole seconds by integer division,
        // for example 4500 becomes 4. With nothing stored the result is 0.
        return RKStorageCenter.getInstance().getInt(KEY_LAUNCH_AD_SHOW_TIME, MIN_SHOW_TIME)
                / 1000;
    }

    final void saveAdShowTime(int showTime) {
        // Clamps to the range 0 to 5000 ms before storing, so 8000 is saved as 5000 and -10 as 0.
        if (showTime > MAX_SHOW_TIME) {
            showTime = MAX_SHOW_TIME;
        }

        if (showTime < MIN_SHOW_TIME) {
            showTime = MIN_SHOW_TIME;
        }
        RKStorageCenter.getInstance().save(KEY_LAUNCH_AD_SHOW_TIME, showTime);
    }

    public boolean saveLastShowAdTimestamp(long timestamp) {
        return RKStorageCenter.getInstance().save(KEY_LAUNCH_AD_TIMESTAMP, timestamp);
    }

    public long getLastShowAdTimestamp() {
        return RKStorageCenter.getInstance().getLong(KEY_LAUNCH_AD_TIMESTAMP, 0L);
    }

    public String getSavedAdImagePath() {
        return RKStorageCenter.getInstance().getString(KEY_LAUNCH_AD_IMAGE_PATH, "");
    }

    final void saveAdImagePath(@NonNull String imagePath) {
        RKStorageCenter.getInstance().save(KEY_LAUNCH_AD_IMAGE_PATH, imagePath);
    }

    public String getSavedAdName() {
        return RKStorageCenter.getInstance().getString(KEY_LAUNCH_AD_NAME, "");
    }

    final void saveAdName(@NonNull String adName) {
        RKStorageCenter.getInstance().save(KEY_LAUNCH_AD_NAME, adName);
    }

    private String getAdImageSaveDirectory() {
        return BaseLibrary.getInstance().getContext().getCacheDir().getPath() + "/launchAd/";
    }

    /**
     * Clears the image path, link, show time and timestamp. With the timestamp gone, isCanShowAd
     * falls back to 0 and returns true on the next check.
     */
    final void removeSavedLaunchAdInfo() {
        RKStorageCenter.getInstance().remove(KEY_LAUNCH_AD_IMAGE_PATH);
        RKStorageCenter.getInstance().remove(KEY_LAUNCH_AD_LINK_URL);
        RKStorageCenter.getInstance().remove(KEY_LAUNCH_AD_SHOW_TIME);
        RKStorageCenter.getInstance().remove(KEY_LAUNCH_AD_TIMESTAMP);
    }

}
