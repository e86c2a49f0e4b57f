/*
 * Handles the download of a launch ad image. When the file is complete, it stores the ad's name,
 * local image path, link URL and show time through the helper so the ad can be shown later. Start
 * and failure are only logged.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import com.qualerix.mobile.lib.base.http.callback.DownloadCallback;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.appserver.bean.LaunchAdBean;

import java.io.File;

final class AdImageDownloadCallback implements DownloadCallback {
    private LaunchAdHelper helper;
    private LaunchAdBean bean;
    /**
     * Local path given by the caller. It is saved only on completion and is not read from the
     * downloaded File.
     */
    private String imagePath;

    AdImageDownloadCallback(LaunchAdHelper helper, LaunchAdBean bean, String imagePath) {
        this.helper = helper;
        this.bean = bean;
        this.imagePath = imagePath;
    }

    @Override
    public void onStart() {
        Logger.d("Start to download the ad image.");
    }

    @Override
    public void onProgress(float percent, long downloadedLength, long totalLength) {

    }

    @Override
    public void onComplete(File result) {
        Logger.d("Download the ad image is complete.");
        helper.saveAdName(bean.getName());
        helper.saveAdImagePath(imagePath);
        helper.saveAdLinkUrl(bean.getLinkUrl());
        helper.saveAdShowTime(bean.getShowTime());
        // Clears the last-shown timestamp to 0 after the new ad's fields are saved.
        helper.saveLastShowAdTimestamp(0L);
    }

    @Override
    public void onFailed(String errorCode, String errorMsg) {
        Logger.d("Download the ad image is failed");
    }
}
