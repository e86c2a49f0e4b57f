/*
 * Album purchase web page that closes its fragment once navigation reaches a URL starting with the
 * album pay URL, and that posts AlbumPayFinishEvent when exit is requested through back.
 */
package com.albera.xiaoyaRok.module.content;

import android.text.TextUtils;
import android.webkit.WebView;

import com.albera.xiaoyaRok.base.fragment.WebViewFragment;
import com.albera.xiaoyaRok.constant.AppConstants;
import com.albera.xiaoyaRok.module.content.model.AlbumPayFinishEvent;

import org.greenrobot.eventbus.EventBus;

public class AlbumBuyWebFragment extends WebViewFragment {
    @Override
    public boolean handleCustomScheme(WebView view, String url) {
        // A null or empty URL falls through to the base handling.
        if (!TextUtils.isEmpty(url) && url.startsWith(AppConstants.albumPayUrl)) {
            finishFragment(true);
            return true;
        }
        return super.handleCustomScheme(view, url);
    }

    @Override
    protected void onExitRequested(boolean isBackModeClicked) {
        super.onExitRequested(isBackModeClicked);
        if (isBackModeClicked) {
            EventBus.getDefault().post(new AlbumPayFinishEvent());
        }
    }
}
