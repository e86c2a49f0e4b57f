package com.qualerix.mobile.lib.xbase.account;

import android.text.TextUtils;

import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.http.request.PostRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.xbase.account.callback.ICheckScodeResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IGetScodeResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IRegisterResultCallback;
import com.qualerix.mobile.lib.xbase.appserver.KVMapParamsUtils;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;

/**
 * provides methods to request RKAccountCenter. make the request api easy to invoke.
 */
final class AccountRequests {

    /**
     * These paths are appended to the account service URL of the current environment.
     */
    private static final String REGISTER_PATH = "/register.do";

    private static final String MOBILE_TOKEN_PATH = "/token/mobile.do";

    private static final String VERIFY_TOKEN_PATH = "/token/verify.do";

    private AccountRequests() {
    }

    /**
     * use validated code to register new user account
     *
     * @param phoneNum    user account userNum
     * @param password    user validator
     * @param scode       original token of user for validate
     * @param regionCode  region code
     * @param source      register source
     * @param callback    when invoke-exec completed,callback to notify the result
     */
    static void register(String phoneNum, String password, String scode, String regionCode, String source, IRegisterResultCallback callback) {
        Logger.i("do register");

        // Every validation failure below reports code "-1" through the callback and sends no
        // request.
        if (TextUtils.isEmpty(phoneNum)) {
            Logger.w("given phoneNum is invalid");
            callback.onRegisterFailed("-1", "The userName is empty.");
            return;
        }

        if (TextUtils.isEmpty(password)) {
            Logger.w("given password is invalid");
            callback.onRegisterFailed("-1", "The password is empty.");

            return;
        }

        if (TextUtils.isEmpty(scode)) {
            Logger.w("given scode is invalid");
            callback.onRegisterFailed("-1", "The scode is empty.");
            return;
        }

        if (callback == null) {
            Logger.e("given callback is invalid");
            return;
        }

        // The body is sent as a JSON string. regionCode and source are not checked here. The
        // result reaches RegisterCallbackAdapter on the UI thread.
        String registerBody = KVMapParamsUtils.buildKvMap()
                .addStringParams("mobile", phoneNum)
                .addStringParams("regionCode", regionCode)
                .addStringParams("password", password)
                .addStringParams("token", scode)
                .addStringParams("source", source)
                .build();

        ((PostRequest) HttpRequest
                .post()
                .url(RKEnvManager.app().getAccountServiceUrl() + REGISTER_PATH))
                .jsonStr(registerBody)
                .callbackOnUiThread()
                .build()
                .enqueue(new RegisterCallbackAdapter(callback));
    }

    /**
     * ask remote server if the given validated token is valid to register.
     *
     * @param scode    original token for validate
     * @param userNum  user phone number
     * @param callback to notify result.pass scode to callback to implement callback duplex binding.
     */
    static void checkScode(String scode, String userNum,
                           ICheckScodeResultCallback callback) {

        Logger.i("checkScode is called");

        // Both the token and the phone number are required; if either is empty, the check fails
        // with code "-1".
        if (TextUtils.isEmpty(scode) || TextUtils.isEmpty(userNum)) {
            Logger.w("given phoneNum or scode is invalid");
            callback.onCheckScodeFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
            return;
        }

        if (callback == null) {
            Logger.e("given callback is null");
            return;
        }

        // Sent as a GET with query parameters. scode is passed to CheckScodeCallback so the result
        // stays tied to the token that was checked.
        HttpRequest
                .get()
                .url(RKEnvManager.app().getAccountServiceUrl() + VERIFY_TOKEN_PATH)
                .param("mobile", userNum)
                .param("token", scode)
                .callbackOnUiThread()
                .build()
                .enqueue(new CheckScodeCallback(callback, scode));

    }

    /**
     * invoke REST api to ask server for validated token.
     * given callback to receive retrieve result.
     *
     * @param regionCode region code
     * @param phoneNum   user telephone
     * @param callback   to notify result
     */
    static void getScode(String regionCode, String phoneNum, IGetScodeResultCallback callback) {

        Logger.i("do get scode phoneNum=" + phoneNum + ", regionCode = " + regionCode);

        // Unlike register, the region code is required here.
        if (TextUtils.isEmpty(regionCode) || TextUtils.isEmpty(phoneNum)) {
            Logger.w("given phone number is invalid");
            callback.onGetScodeFailed("-1", "phoneNum is required");
            return;
        }

        if (callback == null) {
            Logger.e("given callback is null");
            return;
        }

        ((PostRequest) HttpRequest
                .post()
                .url(RKEnvManager.app().getAccountServiceUrl() + MOBILE_TOKEN_PATH))
                .ContentType("json")
                .body("mobile", phoneNum)
                .body("regionCode", regionCode)
                .callbackOnUiThread()
                .build()
                .enqueue(new GetScodeCallback(callback));
    }
}
