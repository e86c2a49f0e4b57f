/*
 * Web page fragment for buying mobile data. It closes itself when navigation reaches the payment
 * return URL and then posts a FinishEvent, which CarNetFlowFragment listens for so it can reload
 * its data.
 */
package com.albera.xiaoyaRok.business.car.flow;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.albera.xiaoyaRok.base.fragment.WebViewFragment;
import com.albera.xiaoyaRok.constant.AppConstants;

import org.greenrobot.eventbus.EventBus;

public class CarFlowBuyWebFragment extends WebViewFragment {

  @Override protected void initUi(Bundle savedInstanceState) {
    super.initUi(savedInstanceState);
    setTitle2("流量购买");
  }

  // Closes the page once the payment return URL is reached.
  @Override
  public boolean handleCustomScheme(WebView view, String url) {
    boolean success = true;
    // The empty check keeps startsWith from running on a null URL. Any URL that does not start
    // with carFlowPayUrl, including an empty one, falls through to the base handler.
    if ((!TextUtils.isEmpty(url)) && url.startsWith(AppConstants.carFlowPayUrl)) {
      finishFragment(true);
    } else {
      success = super.handleCustomScheme(view, url);
    }
    return success;
  }

  // Tells listeners that the purchase page was closed successfully.
  @Override
  protected void onExitRequested(boolean success) {
    super.onExitRequested(success);
    if (success) {
      EventBus.getDefault().post(new FinishEvent());
    }
  }

  public static class FinishEvent {}
}
