/*
 * Completes the initXMLY chain in ThirdAuthHelper. When the oauth info lookup returns data that is
 * present and passes isDataValid, it configures the SDK through initXMLYSdk with the Application
 * it was created with. A null or invalid result, or a failed request, is only logged, so the SDK
 * stays uninitialized.
 */
package com.qualerix.mobile.lib.xbase.appserver;

import android.app.Application;

import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.entity.bean.auth.ThirdOauthInfoBean;
import com.qualerix.mobile.lib.xbase.appserver.callback.IGetThirdOauthInfoCallback;

final class XmlyAuthInitCallback implements IGetThirdOauthInfoCallback {

    private ThirdAuthHelper thirdAuthHelper;
    private Application application;

    XmlyAuthInitCallback(ThirdAuthHelper thirdAuthHelper, Application application) {
        this.thirdAuthHelper = thirdAuthHelper;
        this.application = application;
    }

    @Override
    public void onGetThirdOauthInfoSucceed(ThirdOauthInfoBean thirdOauthInfoBean) {
        // The null check comes first so that isDataValid is never called on null. Both cases skip
        // initialization and do not notify anyone.
        if (thirdOauthInfoBean == null || !thirdOauthInfoBean.isDataValid()) {
            Logger.d("The xmly thirdOauthInfoBean is null or invalid");
            return;
        }
        thirdAuthHelper.initXMLYSdk(application, thirdOauthInfoBean);
    }

    @Override
    public void onGetThirdOauthInfoFailed(String errorCode, String errorMsg) {
        Logger.e("initXMLY getThirdOauth failed ErrorCode: " + errorCode + " ;ErrorMag: " +
                errorMsg);
    }

}
