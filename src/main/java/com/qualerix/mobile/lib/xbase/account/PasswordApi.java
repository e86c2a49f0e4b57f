/*
 * Static entry points that validate input and send password requests. changePassword posts the old
 * and new passwords as a JSON key-value map to the app service. It routes the reply through
 * ChangePasswordHttpCallback, which needs the new password to update the stored user.
 * resetPassword sends a PUT with the phone, verification code and new password to the account
 * service and routes the reply through ResetPasswordHttpCallback. Invalid input is reported
 * through the listener, and no request is made.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.http.request.PutRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.IChangePasswordResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IResetPasswordResultCallback;
import com.qualerix.mobile.lib.xbase.appserver.KVMapParamsUtils;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

final class PasswordApi {

    private static final String resetPasswordPath = "/pwd_reset.do";

    /**
     * Private so that the class is used only through its static methods.
     */
    private PasswordApi() {
    }

    static void changePassword(String userId, String oldPassword, String newPassword, IChangePasswordResultCallback callback) {
        // Only userId is checked. The passwords are sent as given, and userId itself is not
        // included in the request body.
        if (TextUtils.isEmpty(userId)) {
            Logger.e("User info can't be Null.");
            callback.onChangePasswordFailed("-1", "User info can't be Null");
        } else {
            String params = KVMapParamsUtils.buildKvMap()
                    .addStringParams("newPassword", newPassword)
                    .addStringParams("oldPassword", oldPassword)
                    .build();
            PostRequest postRequest = (PostRequest) HttpRequest.post()
                    .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/account/updatePwd");
            postRequest
                    .jsonStr(params)
                    .callbackOnUiThread()
                    .build()
                    .enqueue(String.class, new ChangePasswordHttpCallback(newPassword, callback));
        }
    }

    static void resetPassword(String phone, String newPassword, String scode, IResetPasswordResultCallback callback) {
        Logger.i("do reset password");
        // With no listener there is nowhere to report, so the call only logs and returns.
        if (callback == null) {
            Logger.e("given callback is null");
        } else if (TextUtils.isEmpty(phone)) {
            Logger.e("given phone number is invalid");
            // All three input checks report the same code and message, so the listener cannot tell
            // which field was empty; only the log line differs.
            callback.onResetPasswordFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
        } else if (TextUtils.isEmpty(scode)) {
            Logger.e("given scode is invalid");
            callback.onResetPasswordFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
        } else if (TextUtils.isEmpty(newPassword)) {
            Logger.e("given new password is invalid");
            callback.onResetPasswordFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
        } else {
            PutRequest putRequest = (PutRequest) HttpRequest.put()
                    .url(RKEnvManager.app().getAccountServiceUrl() + resetPasswordPath)
                    .body("mobile", phone)
                    .body("token", scode)
                    .body("password", newPassword)
                    .body("confirmPassword", newPassword)
                    .ContentType("json");
            putRequest.callbackOnUiThread().build().enqueue(new ResetPasswordHttpCallback(callback));
        }
    }

}
