/*
 * Outcome of fetching one speech-recognition correction: the correction bean, or an error code and
 * message.
 */
package com.qualerix.mobile.home.lib.callback;

import com.qualerix.mobile.lib.entity.bean.home.AsrErrorCorrectBean;

/**
 * One speech-recognition correction (origin text → target text).
 */
public interface IGetAsrErrorCallback {

    void onGetAsrErrorSucceed(AsrErrorCorrectBean asrErrorCorrectBean);

    void onGetAsrErrorFailed(String errorCode, String errorMsg);
}
