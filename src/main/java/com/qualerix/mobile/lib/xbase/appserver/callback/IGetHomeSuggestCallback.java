/*
 * Reports the home suggestions: a list of SuggestSpeakCategories on success, or an error code and
 * message.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback;

import com.qualerix.mobile.lib.entity.bean.home.SuggestSpeakCategories;
import java.util.List;

public interface IGetHomeSuggestCallback {
    void onGetHomeSuggestSucceed(List<SuggestSpeakCategories> list);

    void onGetHomeSuggestFailed(String errorCode, String errorMsg);
}
