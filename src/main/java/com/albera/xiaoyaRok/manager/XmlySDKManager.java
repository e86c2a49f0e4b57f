/*
 * Wraps the Ximalaya open SDK: it sets up the SDK, runs the OAuth login and builds the Rx network
 * calls for albums, search, VIP, device config, car traffic and pay pages. Each call gets its API
 * from one of five Retrofit instances, each built on first use and cached per manager instance,
 * and all sharing STUB_CLIENT. Most calls compose withDefaultTransform, which refreshes the access
 * token before the request is subscribed. Two singletons exist, a default one and an
 * XmlyChildSDKManager. A static child-mode flag, set from a sticky EventBus event, decides which
 * one getInstanceForDevice returns. Login runs authorize, then onAuthActivityResult, then a token
 * check that saves a valid token and passes it to the account manager.
 */
package com.albera.xiaoyaRok.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.business.car.model.CarBlankFm;
import com.albera.xiaoyaRok.business.car.model.CarDeviceVersion;
import com.albera.xiaoyaRok.business.car.model.CarOtaVersion;
import com.albera.xiaoyaRok.business.car.model.CarTrafficChangeRecord;
import com.albera.xiaoyaRok.business.car.model.CarTrafficManagement;
import com.albera.xiaoyaRok.business.car.model.CarTrafficPayModel;
import com.albera.xiaoyaRok.business.car.model.CarTrafficTradeRecord;
import com.albera.xiaoyaRok.business.logIn.TestLoginWebFragment;
import com.albera.xiaoyaRok.business.logIn.TestTokenModel;
import com.albera.xiaoyaRok.business.recommendSub.model.RecommendSubModel;
import com.albera.xiaoyaRok.business.recommendSub.model.SubscribeAlbumModel;
import com.albera.xiaoyaRok.business.skill.geely.GeelyXmInfoModel;
import com.albera.xiaoyaRok.business.skill.geely.GeelyXmRequestBody;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.callback.Lifeful;
import com.albera.xiaoyaRok.callback.LifefulCallBack;
import com.albera.xiaoyaRok.constant.BaseConstant;
import com.albera.xiaoyaRok.manager.api.xmapi.GeelyXmApi;
import com.albera.xiaoyaRok.manager.api.xmapi.OpenSdkHttpsApi;
import com.albera.xiaoyaRok.manager.api.xmapi.TestLoginApi;
import com.albera.xiaoyaRok.manager.api.xmapi.XiaoYaApi;
import com.albera.xiaoyaRok.manager.api.xmapi.XyRequestParams;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAccountManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.net.RetrofitMgr;
import com.albera.xiaoyaRok.model.BannerList;
import com.albera.xiaoyaRok.model.DeviceConfig;
import com.albera.xiaoyaRok.model.DeviceTypeIdModel;
import com.albera.xiaoyaRok.model.DeviceWifiInfo;
import com.albera.xiaoyaRok.model.GussLikeAlbumListV2;
import com.albera.xiaoyaRok.model.MediaPlayParam;
import com.albera.xiaoyaRok.model.StarBellList;
import com.albera.xiaoyaRok.model.TokenRefreshRequestBody;
import com.albera.xiaoyaRok.model.TokenRefreshResponseBean;
import com.albera.xiaoyaRok.model.UserInfo;
import com.albera.xiaoyaRok.model.VoicePlayResponseBean;
import com.albera.xiaoyaRok.model.common.XyResp;
import com.albera.xiaoyaRok.model.net.CommonResult;
import com.albera.xiaoyaRok.module.card.model.request.CorrectionFeedbackParam;
import com.albera.xiaoyaRok.module.content.model.AlbumPayModel;
import com.albera.xiaoyaRok.module.content.model.AttributeList;
import com.albera.xiaoyaRok.module.content.model.PayModel;
import com.albera.xiaoyaRok.module.content.model.SearchResultModel;
import com.albera.xiaoyaRok.module.content.model.SearchingModel;
import com.albera.xiaoyaRok.module.content.model.TrackListBean;
import com.albera.xiaoyaRok.module.sideMenu.model.EventChildMode;
import com.albera.xiaoyaRok.util.DeviceUtils;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.OpenSdkUtil;
import com.albera.xiaoyaRok.util.PayNetUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.util.SystemUtil;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.google.gson.Gson;
import com.ximalaya.ting.android.net.OpenSDKCallAdapterFactory;
import com.ximalaya.ting.android.net.OpenSdkApi;
import com.ximalaya.ting.android.net.param.RequestParams;
import com.ximalaya.ting.android.net.rx.Composers;
import com.ximalaya.ting.android.opensdk.auth.call.IXmlyAuthListener;
import com.ximalaya.ting.android.opensdk.auth.exception.XmlyException;
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuth2AccessToken;
import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;
import com.ximalaya.ting.android.opensdk.datatrasfer.AccessTokenManager;
import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.ILoginOutCallBack;
import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;
import com.ximalaya.ting.android.opensdk.httputil.XimalayaException;
import com.ximalaya.ting.android.opensdk.model.PostResponse;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.album.GussLikeAlbumList;
import com.ximalaya.ting.android.opensdk.model.album.SubscribeAlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.ranks.RankAlbumList;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Manager that manages interaction with Ximalaya open sdk.
 *
 */
public class XmlySDKManager {

    private static final String TAG = XmlySDKManager.class.getSimpleName();
    /**
     * Cached Retrofit for createApi, built on first use against getBaseUrl() as it was at that
     * moment; a later change to XYApplication.debug does not rebuild it.
     */
    private Retrofit retrofit;

    /**
     * These base URLs are static but not final, so code with protected access can replace them
     * before the first Retrofit using them is built.
     */
    protected  static String HTTPS_API_URL = "https://api.ximalaya.com/";
    protected  static String HTTPS_TEST_API_URL = "https://api.test.ximalaya.com/";
    protected  static String HTTP_API_URL = "http://api.ximalaya.com/";
    protected  static String HTTP_TEST_API_URL = "http://api.test.ximalaya.com/";
    protected  static String XY_API_URL = "https://xyapi.ximalaya.com/";
    protected  static String TEST_GATEWAY_URL = "https://test.ximalaya.com/ihardware-xiaoya-gateway/";


    /** Sends requests to the stand-in servers when stub.url is set (RetrofitMgr.stubInterceptor). */
    private static final OkHttpClient STUB_CLIENT = new OkHttpClient.Builder().addInterceptor(RetrofitMgr.stubInterceptor()).build();

    /**
     * Cache for createHttpApi; it uses the same base URL as retrofitHttps but is a separate
     * instance.
     */
    private Retrofit retrofitHttp;
    /**
     * Cache for createIotApi, whose base URL is fixed to the production iot path whatever the
     * debug flag.
     */
    private Retrofit retrofitIot;
    private Retrofit retrofitHttps;
    /**
     * Cache for createGatewayApi, whose base URL follows getIotBaseUrl, so it differs between
     * debug and release.
     */
    private Retrofit retrofitGateway;

    /**
     * Created once by ensureAuthHandlers with an empty last argument and kept for the life of this
     * instance; getDeviceId reads its device id.
     */
    private XmlyAuthInfo authInfo;
    /**
     * Bound to the activity passed when it was created; onAuthActivityResult clears it after a
     * successful callback so that the next login binds to a fresh activity.
     */
    private XmlySsoHandler ssoHandler;

    /**
     * Each instance registers itself, so both singletons receive child-mode events. A subclass
     * constructor runs this too through super().
     */
    protected XmlySDKManager() {
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }
    

    public static  String getBaseUrl(){
        // Read on every call, but createApi only uses it when it first builds its Retrofit.
        return XYApplication.debug ? TEST_GATEWAY_URL : XY_API_URL;
    }
    public static  String getIotBaseUrl(){
        return XYApplication.debug ? "http://api.test.ximalaya.com/openapi-smart-device-gateway/" : "https://api.ximalaya.com/iot/";
    }
    /** The pay pages (opened in a web view): the iot gateway, or its stand-in when stub.url is set. */
    private static String payBaseUrl() {
        String stub = System.getProperty("stub.url");
        return stub == null ? getIotBaseUrl() : stub + "/" + getIotBaseUrl().replaceFirst("^https?://", "");
    }


    /**
     * Holder-class idiom: the first access to either field initialises the class and so creates
     * both instances, each of which registers on EventBus in its constructor.
     */
    private static class SingletonHolder {
        private static final XmlySDKManager DEFAULT = new XmlySDKManager();
        private static final XmlySDKManager CHILD = new XmlyChildSDKManager();
    }

    /**
     * Because the subscription is sticky, registering in the constructor delivers the last posted
     * EventChildMode at once, so the flag is current as soon as an instance exists.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onChildModeChanged(EventChildMode childModeEvent) {
        childMode = childModeEvent.getChildMode();
    }

    /**
     * Static and shared: both registered instances write the same value here, so it reflects the
     * last event whichever instance received it.
     */
    private static boolean childMode = false;
    public static boolean isChildMode(){
        return childMode;
    }

    /**
     * Picks by the argument only, unlike getInstanceForDevice, which also looks at the device
     * type.
     */
    public static XmlySDKManager getInstance(boolean isChildMode) {
        return isChildMode ? SingletonHolder.CHILD : SingletonHolder.DEFAULT;
    }

    public static XmlySDKManager getInstanceForDevice() {
        // The child instance is returned only while child mode is on and the current device type
        // is not 1; type 1 always gets the default instance.
        return childMode && DeviceManager.getInstance().getDeviceType() != 1 ? SingletonHolder.CHILD : SingletonHolder.DEFAULT;
    }

    /**
     * Sets app key, package id and token-state listener on the shared CommonRequest before calling
     * its init with the app secret. In debug builds the host-rewriting interceptor is added
     * afterwards.
     */
    public void init(CommonRequest.ITokenStateChange tokenStateListener){
        CommonRequest.getInstanse().setAppkey(BaseConstant.getAppKey());
        CommonRequest.getInstanse().setPackid(BaseConstant.getPackageName());
        CommonRequest.getInstanse().setITokenStateChange(tokenStateListener);
        CommonRequest.getInstanse().init(XYApplication.getMyApplicationContext(), BaseConstant.getAppSecret());
        if(XYApplication.debug){
            installUrlInterceptor();
        }
    }

    // Redirects requests for the production api host to the test api host.
    private void installUrlInterceptor() {
        // Only the host is replaced; scheme, path and query stay. For example, a production https
        // request for "/v2/x" goes to the same path on the test host, and a production http
        // request keeps http.
        OpenSdkUtil.addOkHttpInterceptor((chain) -> {
            Request request = chain.request();
            // The match is a plain string prefix on the full URL, so requests to any other host
            // pass through untouched.
            if (request.url().uri().toString().startsWith(HTTPS_API_URL) || request.url().uri().toString().startsWith(HTTP_API_URL)) {
                HttpUrl httpUrl = request.url().newBuilder()
                        .host(Uri.parse(HTTPS_TEST_API_URL).getHost())
                        .build();
                request = request.newBuilder().url(httpUrl).build();
            }
            return chain.proceed(request);
        });
    }


    /**
     * Result of a login attempt. onFail gets a message such as "cancel" or "token invalid!", or an
     * SDK exception text.
     */
    public  interface  XMSDKCallBack{
        void onFail(String errMsg);

        void onLoginSucceed();
    }
    /**
     * Creates the auth handlers if needed and then starts the SSO flow. The result comes back
     * through onAuthActivityResult, which must be forwarded from the activity.
     */
    public void authorize(Activity activity,XMSDKCallBack callback){
        ensureAuthHandlers(activity);

        authorizeWithCallback(callback);
    }

    private void ensureAuthHandlers(Activity activity) {

        // With a null activity nothing is created, so later calls rely on handlers made by an
        // earlier call.
        if(activity != null){
            if(authInfo == null){
                authInfo = new XmlyAuthInfo(
                        XYApplication.getMyApplicationContext(),
                        BaseConstant.getAppKey(),
                        BaseConstant.getAccessTokenUrl(),
                        "");
            }
            if(ssoHandler == null){
                ssoHandler = new XmlySsoHandler(activity, authInfo);
            }

        }
    }

    /**
     * The activity must be an XYBaseActivity; the cast throws for any other activity.
     */
    public  void openLoginWeb(Activity activity){
        Bundle bundle = new Bundle();
        bundle.putString("url",buildLoginUrl());
        ((XYBaseActivity)activity).openFragment(TestLoginWebFragment.class, bundle, 0, 0,
                null);
    }

    /**
     * Nests the test authorize URL, URL-encoded, as the fromUri parameter of the test login page.
     * It returns an empty string only if encoding throws, which does not happen for UTF-8 on Java.
     */
    private String buildLoginUrl() {
        String subUrl = "http://api.test.ximalaya.com/oauth2-auth-app/v2/authorize?client_id="+BaseConstant.getAppKey()+"&response_type=code&device_id=1w212w&client_os_type=3&state=ee&redirect_uri="+BaseConstant.getAccessTokenUrl();
        String url = "";
        try {
            url =  "http://m.test.ximalaya.com/login?fromUri=" +
                    URLEncoder.encode(subUrl, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return url;
    }

    /**
     * Builds a new Retrofit on every call against the test API host with the standard RxJava2
     * adapter. It exchanges an authorization code for a token with the authorization_code grant
     * and applies only Composers.useDefault, with no token refresh.
     */
    public Observable<TestTokenModel> requestTestToken(String code){
        return new Retrofit.Builder()
                .baseUrl(HTTPS_TEST_API_URL)
                .client(STUB_CLIENT)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build().create(TestLoginApi.class).requestAccessToken("",BaseConstant.getAppSecret(),BaseConstant.getAppKey(),"code",BaseConstant.getAccessTokenUrl(),DeviceUtils.getAndroidId(),BaseConstant.getClientType(),"abc","authorization_code",code)
                .compose(Composers.<TestTokenModel>useDefault());
    }


    public Observable<GeelyXmInfoModel> getGeelyXmInfo() {
        // The device id is read synchronously from refreshCurrentDevice when the observable is
        // built, not when it is subscribed.
        return  createIotApi(GeelyXmApi.class).getVehicleToken(DeviceManager.getInstance().refreshCurrentDevice((Lifeful) null).getDeviceId()).compose(this.<GeelyXmInfoModel>withDefaultTransform());
    }


    public Observable<XimalayaResponse> postGeelyXm(GeelyXmRequestBody body) {
        return  createIotApi(GeelyXmApi.class).registerVehicleDevice(body).compose(this.<XimalayaResponse>withDefaultTransform());
    }


    public Observable<XimalayaResponse> sendGeelyXm(GeelyXmRequestBody body) {
        // Returns the API observable as it is, without withDefaultTransform, so no token refresh
        // or default composition is applied here.
        return  createIotApi(GeelyXmApi.class).activateSkill(body);
    }

    public Observable<GeelyXmInfoModel> queryGeelyXm(String xmDeviceId) {
        return  createIotApi(GeelyXmApi.class).getDeviceActInfo(xmDeviceId).compose(this.<GeelyXmInfoModel>withDefaultTransform());
    }


    /**
     * Protected so a subclass can reuse the cached XiaoYaApi client; each call creates a new proxy
     * for the requested interface from the same Retrofit.
     */
    protected <T> T createApi(Class<T> type) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(getBaseUrl())
                    .client(STUB_CLIENT)
                    .addCallAdapterFactory(OpenSDKCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit.create(type);
    }
    /**
     * Same base URL and settings as createHttpsApi but cached in retrofitHttp; callers in this
     * class use it for OpenSdkApi.
     */
    private <T> T createHttpApi(Class<T> type) {
        if (retrofitHttp == null) {
            retrofitHttp = new Retrofit.Builder()
                    .baseUrl(HTTPS_API_URL)
                    .client(STUB_CLIENT)
                    .addCallAdapterFactory(OpenSDKCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitHttp.create(type);
    }
    private <T> T createIotApi(Class<T> type) {
        if (retrofitIot == null) {
            retrofitIot = new Retrofit.Builder()
                    .baseUrl("https://api.ximalaya.com/iot/")
                    .client(STUB_CLIENT)
                    .addCallAdapterFactory(OpenSDKCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitIot.create(type);
    }
    private <T> T createHttpsApi(Class<T> type) {
        if (retrofitHttps == null) {
            retrofitHttps = new Retrofit.Builder()
                    .baseUrl(HTTPS_API_URL)
                    .client(STUB_CLIENT)
                    .addCallAdapterFactory(OpenSDKCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitHttps.create(type);
    }
    private <T> T createGatewayApi(Class<T> type) {
        if (retrofitGateway == null) {
            retrofitGateway = new Retrofit.Builder()
                    .baseUrl(getIotBaseUrl())
                    .client(STUB_CLIENT)
                    .addCallAdapterFactory(OpenSDKCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofitGateway.create(type);
    }

    /**
     * Order matters: the token refresh wraps the upstream first, so Composers.useDefault applies
     * to the whole chain, including the wait for the refresh.
     */
    protected static <T> ObservableTransformer<T, T> withDefaultTransform() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.compose(tokenRefreshTransformer()).compose(Composers.useDefault());
            }
        };
    }

    // When the token needs refreshing, refresh it first and only then subscribe to the upstream.
    private static <T> ObservableTransformer<T, T> tokenRefreshTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // needRefreshToken is checked when the transformer is applied, that is when the
                // observable is assembled. An observable built earlier and subscribed later keeps
                // that earlier decision.
                return XmlyTokenUtil.needRefreshToken()
                        ? Observable.create(new ObservableOnSubscribe<T>() {
                    @Override
                    public void subscribe(ObservableEmitter<T> emitter) throws Exception {
                        XmlyTokenUtil.refreshToken(buildTokenRefreshBody(), new LifefulCallBack<TokenRefreshResponseBean>(
                                new Callback<TokenRefreshResponseBean>() {
                                    @Override
                                    public void onSuccess(TokenRefreshResponseBean data) {
                                        // The upstream is subscribed only after the refresh
                                        // succeeds; setDisposable ties its disposal to the
                                        // downstream's, so disposing the result cancels the real
                                        // request.
                                        emitter.setDisposable(upstream.subscribe(
                                                t -> emitter.onNext(t)
                                                , throwable -> emitter.onError(throwable)
                                                , () -> emitter.onComplete()));
                                    }

                                    @Override
                                    public void onError(String errorMsg) {
                                        // A failed refresh ends the chain with error code 1013 and
                                        // the upstream is never subscribed.
                                        emitter.onError(
                                                new XimalayaException(1013, "refresh token fail"));
                                    }
                                }, null));
                    }
                }) : upstream;
            }
        };
    }

    /**
     * Takes access token and uid from the stored token info and signs them together with the
     * Android id through XmlyTokenUtil.createSig, so all three values must match the stored token.
     */
    private static TokenRefreshRequestBody buildTokenRefreshBody() {
        TokenRefreshRequestBody body = new TokenRefreshRequestBody();
        body.setAccessToken(XmlyTokenUtil.getTokenInfo().getAccessToken());
        body.setUid(XmlyTokenUtil.getTokenInfo().getUid());
        body.setDeviceId(DeviceUtils.getAndroidId());
        body.setSig(XmlyTokenUtil.createSig(XmlyTokenUtil.getTokenInfo().getAccessToken(), XmlyTokenUtil.getTokenInfo().getUid(),
                DeviceUtils.getAndroidId()));
        return body;
    }

    public String getDeviceId(Activity activity) {
        ensureAuthHandlers(activity);
        // Returns an empty string when authInfo was never created, for example when only null
        // activities have been passed.
        return  authInfo != null ?authInfo.getDeviceId():"";
    }

    /**
     * ssoHandler must already exist, through authorize() or ensureAuthHandlers with a non-null
     * activity. A user cancel is reported through onFail with the text "cancel"; onLoginSucceed is not
     * called from here.
     */
    public void authorizeWithCallback( XMSDKCallBack xmsdkCallBack) {
        // Each of the three listener callbacks ends with exactly one path: the token check on
        // success, or a toast and onFail on error or cancel.
        ssoHandler.authorize(new IXmlyAuthListener() {
            @Override
            public void onComplete(Bundle bundle) {
                LogUtil.d(TAG, "xmly\u8bc1\u6388\u6743\u6210\u529f");
                handleAuthBundle(bundle, xmsdkCallBack);
            }

            @Override
            public void onXmlyException(XmlyException e) {
                e.printStackTrace();
                LogUtil.d(TAG, "xmly\u8bc1\u6388\u6743\u5f02\u5e38\uff1a" + e.getMessage());
                showLoginFailToast();
                xmsdkCallBack.onFail(e.getMessage());
            }

            @Override
            public void onCancel() {
                LogUtil.d(TAG,
                        "xmly\u8bc1\u6388\u6743\u65f6\u7528\u6237\u4e3b\u52a8\u53d6\u6d88\u6388\u6743");
                showCancelToast(1);
                xmsdkCallBack.onFail("cancel");
            }


        });
    }

    /**
     * Same validity check as handleAuthBundle, but it parses a result string rather than a Bundle.
     * Use this when the token arrives outside the SSO activity flow.
     */
    public void authorizeWithToken( String result, XMSDKCallBack xmsdkCallBack) {

        XmlyAuth2AccessToken accessToken = XmlyAuth2AccessToken.parseAccessToken(result);
        // A token counts as valid only when the session is valid and the uid is non-empty.
        // Anything else toasts and fails with "token invalid!".
        if (accessToken.isSessionValid() && !StringUtil.isEmpty(accessToken.getUid())) {
            LogUtil.d(TAG, "xmly\u8bc1\u6388\u6743\u6210\u529f");
            // The token is saved before the account login starts, so it is stored even if that
            // login later fails; the callback is handed on to loginThirdparty.
            XmlyTokenUtil.saveToken(accessToken);
            QualerixAccountManager.getInstance().loginThirdparty( accessToken.getUid(), accessToken.getToken(),xmsdkCallBack);
        } else {
            LogUtil.d(TAG, "xmly\u8bc1\u6388\u6743\u5931\u8d25");
            showLoginFailToast();
            xmsdkCallBack.onFail("token invalid!");
        }
    }


    /**
     * Called from the SSO onComplete; this method itself never calls onLoginSucceed, only onFail
     * or the account manager with the callback.
     */
    private void handleAuthBundle(Bundle bundle, XMSDKCallBack xmsdkCallBack) {
        XmlyAuth2AccessToken accessToken = XmlyAuth2AccessToken.parseAccessToken(bundle);
        if (accessToken.isSessionValid() && !StringUtil.isEmpty(accessToken.getUid())) {
            LogUtil.d(TAG, "xmly\u8bc1\u6388\u6743\u6210\u529f");
            XmlyTokenUtil.saveToken(accessToken);
            QualerixAccountManager.getInstance().loginThirdparty( accessToken.getUid(), accessToken.getToken(),xmsdkCallBack);
        } else {
            LogUtil.d(TAG, "xmly\u8bc1\u6388\u6743\u5931\u8d25");
            showLoginFailToast();
            xmsdkCallBack.onFail("token invalid!");
        }
    }


    private void showLoginFailToast() {
        CustomToast.showToast(R.string.xiami_login_fail);
    }


    /**
     * 1 selects the login-cancelled text; any other value selects the registration-cancelled text.
     */
    private void showCancelToast(int action) {
        CustomToast.showToast(action == 1 ? R.string.account_login_canceled : R.string.account_register_canceled);
    }



    /**
     * ensureAuthHandlers runs first so that a handler exists if this instance has none yet. The
     * handler is cleared only after authorizeCallBack returns normally. If it throws, the
     * exception is logged and the old handler stays for the next attempt.
     */
    public void onAuthActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ensureAuthHandlers(activity);
        try {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
            ssoHandler = null;
        } catch (Exception e) {
            LogUtil.e(TAG, "authorizeCallBack", e);
        }
    }




    public Observable<GussLikeAlbumList> getGuessYouLike(int limit) {
        return createHttpApi(OpenSdkApi.class).getGuessYouLike(limit).compose(this.<GussLikeAlbumList>withDefaultTransform());
    }

    public Observable<GussLikeAlbumListV2> getGuessYouLikeList(int cursor, int limit) {
        // The first argument is always "0"; cursor and limit are passed through for paging.
        return createApi(XiaoYaApi.class).getGuessLikeAlbums("0",cursor, limit).compose(this.<GussLikeAlbumListV2>withDefaultTransform());
    }

    public Observable<PostResponse> toggleSubscribe(int operationType, String albumId) {
        return createHttpApi(OpenSdkApi.class).addOrDelSubscribe(new RequestParams.AddOrDelSubscribe(operationType,
                albumId)).compose(this.<PostResponse>withDefaultTransform());
    }

    /**
     * The uid is read from AccessTokenManager when this method is called, not at subscribe time;
     * page id and size are sent as strings.
     */
    public Observable<SubscribeAlbumList> getSubscribedAlbums(int pageSize, long pageId) {
        String uid = AccessTokenManager.getInstanse().getUid();
        return createHttpApi(OpenSdkApi.class).getAlbumByUid(uid, String.valueOf(pageId), String.valueOf(pageSize), "true").compose(this.<SubscribeAlbumList>withDefaultTransform());
    }

    /**
     * rankId must not be null. Only "rank_id_free" selects getFreeRankAlbums, and rankCat is
     * passed there as its rankId.
     */
    public final Observable<? extends XimalayaResponse> getRank(String rankId, String rankCat, int limit) {
        // A null rankId throws here. Every other id takes the paid-rank path, also with rankCat.
        if (rankId.equals("rank_id_free")) {
            return this.getFreeRankAlbums(rankCat, limit);
        }

        return getPaidRankAlbums(rankCat,limit);

    }

    /**
     * Protected and overridable, so getRank, although final, can be routed differently by a
     * subclass.
     */
    protected Observable<RankAlbumList> getFreeRankAlbums(String rankId, int limit) {
        return createHttpApi(OpenSdkApi.class).getRankAlbumList(rankId, String.valueOf(limit)).compose(this.<RankAlbumList>withDefaultTransform());
    }

    protected Observable<AlbumList> getPaidRankAlbums(String rankCategory, int limit) {
        return createHttpApi(OpenSdkApi.class).getRankAlbums(rankCategory, String.valueOf(limit)).compose(this.<AlbumList>withDefaultTransform());
    }


    public Observable<CategoryList> getCategories() {
        return createHttpApi(OpenSdkApi.class).getCategories().compose(this.<CategoryList>withDefaultTransform());
    }

    /**
     * Emits no items and completes at once without any request.
     */
    public Observable<AttributeList> getAttributes() {
        return Observable.empty();

    }


    public Observable<SearchingModel> searchHint(SearchingModel bean) {
        // The category id is turned into a string by concatenation, so a numeric id 5 is sent as
        // "5".
        return createApi(XiaoYaApi.class).getSearchSuggestions(bean.getQ(),bean.getCategory_id()+"")
                .compose(this.<SearchingModel>withDefaultTransform());
    }

    public Observable<SearchResultModel> searchResult(SearchResultModel bean) {
        return createApi(XiaoYaApi.class)
                .searchAlbums(bean.getQ(),bean.getPage()+""
                        ,bean.getLimit()+"",bean.getCategory_id()+"")
                .compose(this.<SearchResultModel>withDefaultTransform());
    }



    public Observable<List<RecommendSubModel>> getRecommendSubs(RecommendSubModel bean) {
        return createApi(XiaoYaApi.class).getRecommendSubscribeAlbums(bean.getLimit()+"",bean.getPage()+"")
                .compose(this.<List<RecommendSubModel>>withDefaultTransform());
    }

    public Observable<XimalayaResponse> subscribeAlbum(String albumIds) {
        return createApi(XiaoYaApi.class).batchAddSubscribeAlbums(new SubscribeAlbumModel(albumIds))
                .compose(this.<XimalayaResponse>withDefaultTransform());
    }



    /**
     * The category id and page are passed with a fixed "1" as the second argument.
     */
    public Observable<AlbumList> getCategoryAlbums(String categoryId, int page) {
        return createHttpApi(OpenSdkApi.class).getAlbumList(categoryId, "1", String.valueOf(page)).compose(this.<AlbumList>withDefaultTransform());
    }

    /**
     * Ignores both arguments and completes at once without a request.
     */
    public Observable<AlbumList> getEmptyAlbumList(String c, int pageSize) {
        return Observable.empty();

    }




    public Observable<UserInfo> getUserInfo() {
        String uid = AccessTokenManager.getInstanse().getUid();
        return createHttpsApi(OpenSdkHttpsApi.class).getUserInfo(uid).compose(this.<UserInfo>withDefaultTransform());


    }

    public Observable<BannerList> getBanners() {
        // Shortcut for getBannerList with the "content" banner type.
        return getBannerList("content");
    }




    public Observable<BannerList> getBannerList(String type) {
        // The device type name, not a device id, is sent as the device_id parameter.
        String device_id = DeviceManager.getInstance().getDeviceTypeName();

        return createApi(XiaoYaApi.class).getBanners(device_id,type).compose(
                this.<BannerList>withDefaultTransform());

    }

    public Observable<StarBellList> getStarBellList() {
        // The response is mapped into StarBellList inside the chain, so the token refresh delays
        // the request and the conversion together.
        return createHttpsApi(OpenSdkHttpsApi.class).getAllSoundNotes().map(StarBellList::new).compose(this.<StarBellList>withDefaultTransform());

    }

    public Observable<Integer> redeemSerial(String serialNumber) {
        // Each CommonResult becomes a one-shot observable through emitExchangeResult, which turns
        // the server's ret code into a value or an error.
        return createApi(XiaoYaApi.class).getDeviceVip(serialNumber)
                .flatMap(new Function<CommonResult, ObservableSource<Integer>>() {
            @Override
            public ObservableSource<Integer> apply(CommonResult commonResult) throws Exception {
                return Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) {
                        emitExchangeResult(commonResult, emitter);
                    }
                });
            }
        }).compose(this.<Integer>withDefaultTransform());

    }

    /**
     * Every non-null result first stores its ret code through setVipStatus, including failure
     * codes. Only 0 and 4 emit a value and complete; 1, 2, 3 and any other code end with an error
     * coded 0. A null result also ends with an error. Example: ret 3 sets status 3 and then calls
     * onError.
     */
    private void emitExchangeResult(CommonResult commonResult,
            ObservableEmitter<Integer> emitter) {
        if (null != commonResult) {
            int result = commonResult.getRet();
            XmlyVipManager.getInstance().setVipStatus(result);
            switch (result) {
                case 0:
                    emitter.onNext(0);
                    emitter.onComplete();
                    break;
                case 1:
                    emitter.onError(new XimalayaException(0, "\u4f1a\u5458\u5151\u6362\u5931\u8d25"));
                    break;
                case 2:
                    emitter.onError(new XimalayaException(0, "\u6ca1\u6709\u5151\u6362\u6743\u9650"));
                    break;
                case 3:
                    emitter.onError(new XimalayaException(0, "\u8be5\u5e8f\u5217\u53f7\u5df2\u7ecf\u5151\u6362\u8fc7\u4e86"));
                    break;
                case 4:
                    emitter.onNext(4);
                    emitter.onComplete();
                    break;
                default:
                    emitter.onError(new XimalayaException(0, "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef"));
                    break;
            }
        } else {
            emitter.onError(new XimalayaException(0, "\u7f51\u7edc\u8bf7\u6c42\u9519\u8bef"));
        }
    }


    /**
     * Uses the same ret-code mapping as redeemSerial through emitExchangeResult.
     */
    public Observable<Integer> exchangeVip(String vipId) {
        return createApi(XiaoYaApi.class).exchangeVip(new XyRequestParams.ExchangeVip(vipId))
                .flatMap(new Function<CommonResult, ObservableSource<Integer>>() {
                    @Override
                    public ObservableSource<Integer> apply(CommonResult commonResult) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<Integer>() {
                            @Override
                            public void subscribe(ObservableEmitter<Integer> emitter) {
                                emitExchangeResult(commonResult, emitter);
                            }
                        });
                    }
                }).compose(this.<Integer>withDefaultTransform());
    }


    public Observable<CommonResult> feedBack(String type,String content,String contact) {
        return createApi(XiaoYaApi.class).submitFeedback(new XyRequestParams.FeedBack(type,content,contact))
                .compose(this.<CommonResult>withDefaultTransform());

    }


    public Observable<TrackListBean> getTrackList(long albumId, int pageId, String sort) {
        // The uid is read when this method is called and sent with the album id, page and sort
        // order.
        String uid = AccessTokenManager.getInstanse().getUid();
        return createApi(XiaoYaApi.class).getAlbumTracks(albumId,uid, String.valueOf(pageId), sort).compose(withDefaultTransform());
    }


    public void logout(ILoginOutCallBack loginOutCallBack) {
        AccessTokenManager.getInstanse().loginOut(loginOutCallBack);
    }

    public Observable<CommonResult> submitCorrectionFeedback(CorrectionFeedbackParam param) {
        return createApi(XiaoYaApi.class).submitCorrectionFeedback(param).compose(withDefaultTransform());
    }

    public Observable<VoicePlayResponseBean> playTrack(TrackListBean.Track track, List<MediaPlayParam.ItemsBean> items) {
        // Without a current device this returns an error at once and sends no request.
        if(QualerixDeviceManager.getInstance().getCurrentDevice() == null){
           return Observable.error( new IllegalStateException("\u5f53\u524d\u8bbe\u5907\u4e3a\u7a7a"));
        }else {
            // Track id and order number place the track within items; the whole parameter object
            // goes to the server as a JSON string.
            MediaPlayParam param = new MediaPlayParam();
            param.setId(String.valueOf(track.getId()));
            param.setIndex(track.getOrder_num());
            param.setItems(items);

            // The filter drops responses that are not successful, so such a call completes with no
            // item instead of an error.
            return createApi(XiaoYaApi.class).playVoice(new XyRequestParams.VoicePlay(QualerixAccountManager.getInstance().getUserId(),
                QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId(),QualerixDeviceManager.getInstance().getCurrentDevice().getDevice_type_id(),"play",
                SystemUtil.getVersionName(), gson.toJson(param))).filter(voicePlayResponseBean -> voicePlayResponseBean.isSuccess()).compose(withDefaultTransform());
        }

    }

    /**
     * Shared for all serialisation here; Gson instances are thread-safe.
     */
    private static Gson gson = new Gson();

    public Observable<VoicePlayResponseBean> getPlayingInfo() {
        if(QualerixDeviceManager.getInstance().getCurrentDevice() == null){
            return Observable.error( new IllegalStateException("\u5f53\u524d\u8bbe\u5907\u4e3a\u7a7a"));
        }else {
            // Same request as playTrack but with the "playing_info" command and an empty parameter
            // string; unsuccessful replies are dropped the same way.
            return createApi(XiaoYaApi.class).playVoice(new XyRequestParams.VoicePlay(QualerixAccountManager.getInstance().getUserId(),
                QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId(),QualerixDeviceManager.getInstance().getCurrentDevice().getDevice_type_id(),"playing_info",
                SystemUtil.getVersionName(),""))
                .filter(voicePlayResponseBean -> voicePlayResponseBean.isSuccess()).compose(withDefaultTransform());
        }

    }


    public  Observable<CarDeviceVersion> getCarDeviceVersion(String sn){
        // A null serial number is passed on unchanged; any other value is trimmed first.
        if(sn != null){
            sn = sn.trim();
        }
        return  createApi(XiaoYaApi.class).getDeviceVersion(sn).compose(withDefaultTransform());
    }


    public  Observable<DeviceTypeIdModel> getDeviceTypeId(){
        // Uses only Composers.useDefault, so no token refresh runs before this request.
        return  createApi(XiaoYaApi.class).getDeviceTypeIds().compose(Composers.<DeviceTypeIdModel>useDefault());
    }


    public  Observable<DeviceConfig> getDeviceConfig(String sn){
        if(sn != null){
            sn = sn.trim();
        }
        // A copy is needed because sn is reassigned above and the anonymous function can only
        // capture an effectively final variable.
        String finalSn = sn;
        // The map runs after the default transform. When the server returns no serial number, the
        // trimmed request value is filled in: " ABC " becomes "ABC".
        return  createApi(XiaoYaApi.class).getDeviceConfig(sn).compose(this.<DeviceConfig>withDefaultTransform()).map(new Function<DeviceConfig, DeviceConfig>() {
            @Override
            public DeviceConfig apply(DeviceConfig deviceModelConfig) throws Exception {
                if(StringUtil.isEmpty(deviceModelConfig.getSn())){
                    deviceModelConfig.setSn(finalSn);
                }
                return deviceModelConfig;
            }
        });
    }


    public  Observable<CommonResult> saveDeviceConfig(String sn,DeviceConfig config){
        // config must not be null. Its config time is overwritten on the caller's object with the
        // current local time in year-month-day hour:minute:second form.
        DeviceWifiInfo model = config.getWifiInfo();
        config.setConfigTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
            DeviceConfig.AutoPlay autoPlay = config.getAutoPlay();
        if(sn != null){
            sn = sn.trim();
        }
            // A missing Wi-Fi entry sends empty name and password. A missing auto-play entry sends
            // "false" and an empty asr value.
            return  createApi(XiaoYaApi.class).updateDeviceConfig(sn,new XyRequestParams.DeviceConfig(config.getFm(),model != null ? model.getName():"",model != null ? model.getPassword():"",String.valueOf(autoPlay != null && autoPlay.isOpen()),autoPlay != null ? autoPlay.getAsr() : "")).compose(this.<CommonResult>withDefaultTransform());
    }


    public  Observable<CommonResult> reportCarErrorPoint(String sn){
        if(sn != null){
            sn = sn.trim();
        }
        // The trimmed serial number is sent both as the path argument and in the body, together
        // with the current time in milliseconds as a string.
        return  createApi(XiaoYaApi.class).reportErrorPoint(sn,new XyRequestParams.CheZaiErrorPoint(sn,System.currentTimeMillis() + "")).compose(this.<CommonResult>withDefaultTransform());
    }

    public  Observable<CarOtaVersion> getCarOtaVersion(String sn){
        // The serial number is passed as given, without the trimming the other serial-number
        // methods do.
        return  createApi(XiaoYaApi.class).getLastOtaVersion(sn).compose(this.<CarOtaVersion>withDefaultTransform());
    }



    public  Observable<AlbumPayModel> getAlbumPay(String albumId){
        return  createApi(XiaoYaApi.class).getAlbumPayInfo(albumId).compose(this.<AlbumPayModel>withDefaultTransform());
    }

    /**
     * Static and needs no instance. The price is turned into a string, and the four parameters are
     * handed to PayNetUtil.appendSignature together with the pay base URL.
     */
    public static String buildPayUrl(PayModel model) {
        String subUrl = payBaseUrl()+"openapi-smart-device-pay-api/pay/goto_prepare_order?";
        Map<String, String> map = new HashMap<>();

        map.put("price_type", model.getPrice_type());
        map.put("pay_content", model.getPay_content());
        map.put("price", model.getPrice() + "");
        map.put("return_url", model.getReturn_url());

        return PayNetUtil.appendSignature(subUrl, map);
    }

    public static String buildBuyAllTracksUrl(PayModel model){
        String subUrl = payBaseUrl()+"openapi-smart-device-pay-api/pay/goto_buy_all_tracks_by_albumId?";
        Map<String, String> map = new HashMap<>();

        // The key is spelled "album_Id" exactly as written.
        map.put("album_Id", model.getAlbum_Id() + "");
        map.put("return_url", model.getReturn_url());

        return PayNetUtil.appendSignature(subUrl, map);
    }


    public Observable<CarTrafficManagement> getTrafficManagement(String begin,String end) {
        // Goes through the gateway Retrofit, so in debug builds the request goes to the test
        // gateway, unlike createIotApi.
        return createGatewayApi(OpenSdkHttpsApi.Pay.class).getTrafficManagement(begin,end).compose(withDefaultTransform());
    }

    public Observable<CarTrafficTradeRecord.ListWrap> getTrafficTradeRecords(String begin,String end) {
        return createGatewayApi(OpenSdkHttpsApi.Pay.class).queryTrafficTradeRecords(begin,end).compose(withDefaultTransform());
    }

    public Observable<CarTrafficChangeRecord> getTrafficChangeRecords(String begin,String end) {
        return createGatewayApi(OpenSdkHttpsApi.Pay.class).queryTrafficChangeRecords(begin,end).compose(withDefaultTransform());
    }

    public static String buildTrafficPayUrl(CarTrafficPayModel model) {
        String subUrl = payBaseUrl()+"openapi-smart-device-pay-api/pay/traffic_goto_prepare_order?";
        // The parameter map comes from model.toMap, so its keys are set by CarTrafficPayModel.
        Map<String, String> map = model.toMap();
        return PayNetUtil.appendSignature(subUrl, map);
    }




    public  Observable<XyResp<CarBlankFm>> getBlankFm(String sn){
        return  createApi(XiaoYaApi.class).getBlankFms(sn).compose(this.<XyResp<CarBlankFm>>withDefaultTransform());
    }

    public Observable<XyResp<String>> uploadUserPortrait(boolean isMale, String generation, boolean isParent, String childGeneration) {
        // The four portrait answers are packed into one UserPortrait request body.
        XyRequestParams.UserPortrait params = new XyRequestParams.UserPortrait(isMale, generation, isParent, childGeneration);
        return createApi(XiaoYaApi.class).uploadUserPortrait(params).compose(this.<XyResp<String>>withDefaultTransform());
    }

}
