/*
 * Keeps the signed-in account as a lazily created singleton and sends the account-service HTTP
 * requests for password and third-party login, token refresh, logout, registration, verification
 * codes, password reset and change, and profile reads and updates. The cached User in mUser is
 * loaded from RKStorageCenter by isUserValid() whenever it is null. As a result, the getters and
 * the refresh paths read storage on first use, and after release() clears it the next check
 * reloads it. Each request gets its base URL from RKEnvManager and its app key and secret from
 * AppCenter. The response goes to a dedicated callback class, often wrapping the caller's
 * callback.
 */
package com.qualerix.mobile.lib.xbase.account;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.base.http.HttpRequest;
import com.qualerix.mobile.lib.base.util.Logger;
import com.qualerix.mobile.lib.base.util.MD5Utils;
import com.qualerix.mobile.lib.base.util.SystemUtils;
import com.qualerix.mobile.lib.database.entity.User;
import com.qualerix.mobile.lib.entity.bean.account.ThirdLoginBean;
import com.qualerix.mobile.lib.xbase.account.bean.UserInfoBean;
import com.qualerix.mobile.lib.xbase.account.callback.IChangePasswordResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ICheckScodeResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IGetScodeResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ILogoutResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IRefreshTokenCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IRegisterResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IResetPasswordResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IUserInfoResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IUserInfoUpdateCallback;
import com.qualerix.mobile.lib.xbase.app.AppCenter;
import com.qualerix.mobile.lib.xbase.appserver.KVMapParamsUtils;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.lib.xbase.storage.RKStorageCenter;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RKAccountCenter {

    /**
     * Volatile so the double-checked locking in getInstance() never hands another thread a
     * reference to a partly constructed instance.
     */
    private static volatile RKAccountCenter mInstance;

    /**
     * Cached user; null until isUserValid() or refreshCacheUser() loads it. Package-private, so
     * classes in this package can read or replace it directly.
     */
    User mUser;
    /**
     * Never assigned in this class; getUserInfo() returns null until code elsewhere in the package
     * sets it.
     */
    UserInfoBean userInfo;

    private RKAccountCenter(){}

    /**
     * Double-checked locking: the unsynchronized first check keeps later calls lock-free once the
     * instance exists.
     */
    public static RKAccountCenter getInstance(){
        if (mInstance == null){
            synchronized (RKAccountCenter.class){
                // Rechecked under the lock because two threads can both pass the outer check
                // before either creates the instance.
                if (mInstance == null)
                    mInstance = new RKAccountCenter();
            }
        }

        return mInstance;
    }

    /**
     * Static shortcut to the voice-account helper singleton, also used by release().
     */
    public static VoiceAccountHelper voiceAccount(){
        return VoiceAccountHelper.getInstance();
    }

    public UserInfoBean getUserInfo() {
        return userInfo;
    }

    /**
     * Clears only mUser, not userInfo, so the next isUserValid() reads the user from storage
     * again.
     */
    public void release(){
        Logger.i("Start to release the device manager.");
        mUser = null;

        voiceAccount().release();
    }

    /**
     * 手机号密码登录, 也可以用账号登录
     */
    public void login(@NonNull String userName, @NonNull String password, @NonNull ILoginResultCallback callback) {
        // Treats the password as plain text, so the four-argument overload hashes it.
        login(userName, password, false, callback);
    }

    /**
     * 手机号密码登录, 也可以用账号登录
     * @param password 可为密文 可为明文
     * @param isCiphetText 密文密码传入true, 明文为false
     */
    public void login(@NonNull String userName, @NonNull String password, boolean isCiphetText, @NonNull ILoginResultCallback callback) {
        // With isCiphetText false, the password goes through MD5Utils.getMD5String before
        // OAuthRequests.login. With true, it is sent unchanged, so the caller must already have
        // hashed it.
        OAuthRequests.login(userName, isCiphetText ? password : MD5Utils.getMD5String(password), callback);
    }

    public void thirdLogin(@NonNull ThirdLoginBean thirdLoginBean, @NonNull ILoginResultCallback thirdLoginCallback){
        Logger.d("Start to login.");
        // A failed check is reported synchronously through the callback and no request is sent.
        if (!thirdLoginBean.invalid()){
            thirdLoginCallback.onLoginFailed("ACCOUNT_FAILED", "The params is invalid.");
            return;
        }

       // Binds a third-party account using the password grant, client type 1 and the device id
       // from SystemUtils.getIMEI(); the bean goes to ThirdLoginCallback as well as into the body.
       HttpRequest.post()
               .url(RKEnvManager.app().getAccountServiceUrl() + "/thirdCompany/bind.do")
               .body(AccountConstant.Key.GRANT_TYPE, "password")
               .body(AccountConstant.Key.CLIENT_TYPE, 1)
               .body(AccountConstant.Key.DEVICE_ID, SystemUtils.getIMEI())
               .body(AccountConstant.Key.CLIENT_ID, AppCenter.Companion.getInfo().getAppKey()) // 获取当前使用方的 APP-KEY.
               .body(AccountConstant.Key.ACCESS_KEY, thirdLoginBean.getAccessKey())
               .body(AccountConstant.Key.COMPANY_USER_ID, thirdLoginBean.getCompanyUserId())
               .body(AccountConstant.Key.TOKEN, thirdLoginBean.getToken())
               .body(AccountConstant.Key.TIMESTAMP, thirdLoginBean.getTimestamp())
               .body(AccountConstant.Key.SIGN, thirdLoginBean.getSign())
               .build()
               .enqueue(new ThirdLoginCallback(thirdLoginCallback, thirdLoginBean));
    }

    /**
     * Refresh the access token if the token is invalid.
     */
    public void refreshTokenIfNeed(@NonNull  IRefreshTokenCallback callback){
        // Without a valid cached or stored user there is no refresh token, so the method fails at
        // once with code "-1".
        if (!isUserValid()){
            Logger.e("The user is empty.");
            callback.onRefreshTokenFailed("-1", "The user is empty.");
            return;
        }

        // 判断当前时间是否早于过期时间.
        if (System.currentTimeMillis() /1000 < mUser.getExpiresIn()){
            // The comparison is in seconds: currentTimeMillis() / 1000 against getExpiresIn(),
            // which is read as an absolute expiry time. For example, with now = 1000 s and
            // expiresIn = 4600, the token is kept for 3600 s more.
            Logger.d("The saved token is valid, so don't to refresh it.");
            // The token is still usable, so mUser is reloaded from storage and the background task
            // starts before success is reported; no network refresh is made.
            refreshCacheUser();// 刷新缓存数据.
            OAuthRequests.startBackgroundTask();
            callback.onRefreshTokenSucceed();
        }else {
            // At or after the expiry second, the refresh runs through RefreshTokenManager.
            refreshToken(callback);
        }
    }


    /**
     * 刷新userToken, 调用此接口不会判断refreshToken是否过期,以及accessToken是否过期
     */
    public void refreshToken(@NonNull  IRefreshTokenCallback callback){
        if (!isUserValid()){
            Logger.e("The user is empty.");
            callback.onRefreshTokenFailed("-1", "The user is empty.");
            return;
        }

        // Goes through RefreshTokenManager with the stored refresh token; TokenRefreshCallback is
        // bound to this instance so the result can reach it.
        RefreshTokenManager.getInstance().requestRefresh(mUser.getRefreshToken(),
                new TokenRefreshCallback(this,callback));
    }

    /**
     * Requests a new access token with the given refresh token.
     */
    void refreshToken(@NonNull String refreshToken, @NonNull  IRefreshTokenCallback callback){

        // Package-private overload that performs the actual token request with a given refresh
        // token, after the same user check as the public one.
        if (!isUserValid()){
            Logger.e("The user is empty.");
            callback.onRefreshTokenFailed("-1", "The user is empty.");
            return;
        }

        // The caller's callback is wrapped twice: first in the retry callback, then in the
        // HTTP-level callback that the request receives.
        RefreshTokenRetryCallback baseTaskCallback=new RefreshTokenRetryCallback(this,callback);
        // Uses the refresh_token grant, authenticated with the app's client id and client secret.
        HttpRequest.post()
            .url(RKEnvManager.app().getAccountServiceUrl() + "/oauth/token.do")
            .body(AccountConstant.Key.GRANT_TYPE, "refresh_token")
            .body(AccountConstant.Key.CLIENT_ID, AppCenter.Companion.getInfo().getAppKey())
            .body(AccountConstant.Key.CLIENT_SECRET, AppCenter.Companion.getInfo().getAppSecret())
            .body(AccountConstant.Key.REFRESH_TOKEN, refreshToken)
            .build()
            .enqueue(new RefreshTokenHttpCallback(baseTaskCallback));
    }

    /**
     * Logout the current account.
     * @param callback The callback.
     */
    public void logout(@NonNull ILogoutResultCallback callback){
        Logger.d("Start to logout the account.");

        // The token is captured first because the next two steps clear the stored user and the
        // library state.
        String token = getInstance().getUserToken();

        // 先清除本地的User.
        RKStorageCenter.getInstance().clearUserInfo();
        BaseLibrary.release();//释放所有状态
        // An empty token means there was no valid user, so nothing needs revoking and success is
        // reported with local data already cleared.
        if (TextUtils.isEmpty(token)){
            // Nothing to revoke: with the local user cleared, the logout is done.
            Logger.w("The session is empty.");
            callback.onLogoutSucceed();
            return;
        }
        // 再网络撤回当前的access token.
        HttpRequest.post()
                .url(RKEnvManager.app().getAccountServiceUrl() + "/oauth/revoke.do")
                .body(AccountConstant.Key.CLIENT_ID, AppCenter.Companion.getInfo().getAppKey())
                .body(AccountConstant.Key.CLIENT_SECRET, AppCenter.Companion.getInfo().getAppSecret())
                .body(AccountConstant.Key.TOKEN, token)
                .build()
                .enqueue(new LogoutCallback(callback));
    }

    /**
     * Register the account by the phone number and the password.
     */
    public void register(@NonNull String phoneNum, @NonNull String password, @NonNull String scode, @NonNull String regionCode,
                         @NonNull String source, @NonNull IRegisterResultCallback callback) {
        Logger.i("do register");
        // Checks run in order phone, password, scode, and only the first failure is reported;
        // regionCode and source are not checked.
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

        // Built as a JSON string and sent with jsonStr(). The verification code goes under the
        // TOKEN key, and the password is sent as given, without the hashing that login() applies.
        final String params = KVMapParamsUtils.buildKvMap()
                .addStringParams(AccountConstant.Key.MOBILE, phoneNum)
                .addStringParams(AccountConstant.Key.REGIONCODE, regionCode)
                .addStringParams(AccountConstant.Key.PASSWORD, password)
                .addStringParams(AccountConstant.Key.TOKEN, scode)
                .addStringParams(AccountConstant.Key.SOURCE, source)
                .build();

        HttpRequest.post()
                .url(RKEnvManager.app().getAccountServiceUrl() + "/register.do")
                .jsonStr(params)
                .callbackOnUiThread()
                .build()
                .enqueue(new RegisterCallbackAdapter(callback));
    }

    /**
     * get Scode From Account server
     */
    public void getScode(String regionCode, @NonNull String phoneNum, @NonNull IGetScodeResultCallback callback) {
        Logger.i("do get scode phoneNum=" + phoneNum + ", regionCode = " + regionCode);
        // Both the region code and the phone number are required; either one being empty gives the
        // same "-1" failure.
        if (TextUtils.isEmpty(regionCode) || TextUtils.isEmpty(phoneNum)) {
            Logger.w("given phone number is invalid");
            callback.onGetScodeFailed("-1", "phoneNum is required");
            return;
        }
        if (callback == null) {
            Logger.e("given callback is null");
            return;
        }

        // Sent as a JSON body to request a verification code for the phone number in the given
        // region.
        HttpRequest.post()
                .url(RKEnvManager.app().getAccountServiceUrl() + "/token/mobile.do")
                .ContentType("json")
                .body(AccountConstant.Key.MOBILE, phoneNum)
                .body(AccountConstant.Key.REGIONCODE, regionCode)
                .callbackOnUiThread()
                .build()
                .enqueue(new GetScodeCallback(callback));
    }

    /**
     * check Scode From Account server
     */
    public void checkScode(@NonNull String scode, @NonNull String phoneNum, @NonNull ICheckScodeResultCallback callback) {
        Logger.i("checkScode is called");
        // An empty code or phone number fails with code "-1" without any request.
        if (TextUtils.isEmpty(scode) || TextUtils.isEmpty(phoneNum)) {
            Logger.w("given phoneNum or scode is invalid");
            callback.onCheckScodeFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
            return;
        }
        if (callback == null) {
            Logger.e("given callback is null");
            return;
        }

        // Verification is a GET with the phone number and code as query parameters; the code is
        // also passed to CheckScodeCallback.
        HttpRequest.get()
                .url(RKEnvManager.app().getAccountServiceUrl() + "/token/verify.do")
                .param(AccountConstant.Key.MOBILE, phoneNum)
                .param(AccountConstant.Key.TOKEN, scode)
                .callbackOnUiThread()
                .build()
                .enqueue(new CheckScodeCallback(callback, scode));
    }

    /**
     * reset password
     */
    public void resetPasswd(@NonNull String phoneNum, @NonNull String newPassword, @NonNull String scode, @NonNull IResetPasswordResultCallback callback) {
        Logger.i("do reset password");
        // Each empty field yields the same failure code and message, so the message does not say
        // which field was missing.
        if (TextUtils.isEmpty(phoneNum)) {
            Logger.e("given phone number is invalid");
            callback.onResetPasswordFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
            return;
        }

        if (TextUtils.isEmpty(scode)) {
            Logger.e("given scode is invalid");
            callback.onResetPasswordFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
            return;
        }

        if (TextUtils.isEmpty(newPassword)) {
            Logger.e("given new password is invalid");
            callback.onResetPasswordFailed("-1", "CHECK_SCODE_RESPONSE_NULL");
            return;
        }

        if (callback == null) {
            Logger.e("given callback is null");
            return;
        }

        // Uses PUT with a JSON body; the new password is sent as both PASSWORD and
        // CONFIRM_PASSWORD, so they always match.
        HttpRequest.put()
                .url(RKEnvManager.app().getAccountServiceUrl() + "/pwd_reset.do")
                .body(AccountConstant.Key.MOBILE, phoneNum)
                .body(AccountConstant.Key.TOKEN, scode)
                .body(AccountConstant.Key.PASSWORD, newPassword)
                .body(AccountConstant.Key.CONFIRM_PASSWORD, newPassword)
                .ContentType("json")
                .callbackOnUiThread()
                .build()
                .enqueue(new ResetPasswordHttpCallback(callback));
    }

    /**
     * Change the password.
     * @param iChangePasswordResultCallback Result callback.
     */
    public void changePasswd(@NonNull String oldPassword, @NonNull String newPassword, @NonNull IChangePasswordResultCallback iChangePasswordResultCallback){
        // getUserName() returns "" when no valid user exists, so this blocks the request for
        // signed-out users; the passwords themselves are not checked.
        if (TextUtils.isEmpty(getUserName())){
            Logger.e("User info can't be Null.");
            iChangePasswordResultCallback.onChangePasswordFailed("-1", "User info can't be Null");

            return;
        }

        final String params = KVMapParamsUtils.buildKvMap()
                .addStringParams("newPassword", newPassword)
                .addStringParams("oldPassword", oldPassword)
                .build();

        // Goes to the app service rather than the account service, with the response read as a
        // String. The new password is handed to ChangePasswordHttpCallback.
        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/account/updatePwd")
                .jsonStr(params)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new ChangePasswordHttpCallback(newPassword, iChangePasswordResultCallback));
    }


    /**
     * 更新用户信息
     * @param nick 用户昵称
     * @param sex 用户性别
     * @param birthday 用户生日
     * @param callback 返回回调
     */

    public void updateInfo(String nick, @Nullable String sex, @Nullable String birthday, IUserInfoUpdateCallback callback){
        // Sex and birthday may be null; what reaches the server for them depends on
        // KVMapParamsUtils.
        String params = KVMapParamsUtils.buildKvMap()
                .addStringParams(AccountConstant.Key.USER_NICK, nick)
                .addStringParams(AccountConstant.Key.USER_SEX, sex)
                .addStringParams(AccountConstant.Key.USER_BIRTHDAY, birthday)
                .build();
        UserInfoApi userInfoApi = UserInfoApi.getInstance();
        // The wrapper is created before validation, so even the empty-params failure is reported
        // through it rather than straight to the caller.
        IUserInfoUpdateCallback callback1 = new UserInfoUpdateWrapper(this,callback,birthday,sex,nick);
        if(TextUtils.isEmpty(params)){
            Logger.e("parameter can't be Null.");
            callback1.onUserInfoFailed("-1", "parameter info can't be Null");
            return;
        }
        // The profile JSON travels as the single request parameter "info", not as a JSON body.
        HttpRequest.post()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2/account/storeUserInfos")
                .param("info",params)
                .callbackOnUiThread()
                .build()
                .enqueue(String.class, new UserInfoUpdateCallback(userInfoApi,callback1));
    }

    public void getUserInfo(IUserInfoResultCallback callback){
        UserInfoApi userInfoApi = UserInfoApi.getInstance();
        // The wrapper holds this instance along with the caller's callback, and the response is
        // parsed into UserInfoBean.
        UserInfoResultWrapper userInfoResultWrapper = new UserInfoResultWrapper(this,callback);
        HttpRequest.get()
                .url(RKEnvManager.app().getAPPServiceUrl() + "/v2.1/account/getUserInfos")
                .callbackOnUiThread()
                .build()
                .enqueue(UserInfoBean.class, new GetUserInfoCallback(userInfoApi,userInfoResultWrapper));
    }

    /**
     * Get the user name.
     */
    public String getUserName(){
        // Returns "" rather than null when no valid user exists, so callers test with
        // TextUtils.isEmpty().
        if (!isUserValid()){
            Logger.e("The uer is invalid.");
            return "";
        }

        Logger.d("Get the userName: " + mUser.getUserName());

        return mUser.getUserName();
    }

    /**
     * Reads storage directly and bypasses mUser, so it still returns the stored name after
     * release() has cleared the cache.
     */
    public String getSaveUserName(){
        User user = RKStorageCenter.getInstance().getUser();
        if (user == null) {
            Logger.e("get Save user is null");
            return "";
        }
        return user.getUserName();
    }

    /**
     * Get the user id.
     */
    public String getUserId(){
        // Like getUserName(), this falls back to "" when isUserValid() fails.
        if (!isUserValid()){
            Logger.e("The uer is invalid.");
            return "";
        }

        Logger.d("Get the userId: " + mUser.getUserId());

        return mUser.getUserId();
    }

    /**
     * Get the user access token.
     */
    public String getUserToken(){
        // An empty return here is what makes logout() skip the revoke request.
        if (!isUserValid()){
            Logger.e("The uer is invalid.");
            return "";
        }

        Logger.d("Get the accessToken.");

        return mUser.getAccessToken();
    }

    /**
     * Get the user information.
     */
    public User getUser(){
        // Unlike the string getters, this returns null for a missing or invalid user.
        if (!isUserValid()){
            Logger.e("The uer is invalid.");
            return null;
        }

        Logger.d("Get the cached user.");

        return mUser;
    }

    /**
     * Check and update the mUser if it's empty.
     */
    public boolean isUserValid(){

        // Side effect: a null cache is filled from storage here, which is how the other getters
        // load the user on first use.
        if (mUser == null){
            Logger.w("The cache user is empty, so get user form DB.");
            mUser = RKStorageCenter.getInstance().getUser();
        }

        // A loaded but invalid user stays cached in mUser, and isInValid() is rechecked on every
        // call.
        if (mUser == null || mUser.isInValid()){
            Logger.e("The user is empty.");

            return false;
        }

        return true;
    }

    /**
     * refresh cache user info
     */
    void refreshCacheUser(){
        Logger.d("The user info is update,so refresh it.");
        // Overwrites the cache unconditionally, so it becomes null if storage holds no user.
        mUser = RKStorageCenter.getInstance().getUser();
    }

    /**
     * SOURCE retention means the annotation is dropped at compile time; the constants are plain
     * strings usable on their own.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PhoneType {
        String CHINA = "+86";
        String AMERICA = "+01";
    }
}
