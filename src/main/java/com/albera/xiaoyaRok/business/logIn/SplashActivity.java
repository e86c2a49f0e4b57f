/*
 * Launch activity that routes the user to login, product selection or the main screen. The
 * "homeViewKey" extra picks the first fragment: an entry page, with or without a forced-logout
 * notice, or a welcome animation. The end of that animation leads to initContentLayout, in the
 * default case after the privacy agreement check. initContentLayout checks the network, login
 * state and token age, refreshing the token if needed, then calls loginQualerix. Success requests
 * a device refresh, and the resulting DeviceManager callback chooses a current device and opens
 * XYMainActivity, or ProductActivity when there is none. Failures along the way fall back to the
 * entry fragment.
 */
package com.albera.xiaoyaRok.business.logIn;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.business.productSelect.ProductActivity;
import com.albera.xiaoyaRok.callback.Lifeful;
import com.albera.xiaoyaRok.callback.LifefulCallBack;
import com.albera.xiaoyaRok.manager.AccountManager;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAccountManager;
import com.albera.xiaoyaRok.model.Device;
import com.albera.xiaoyaRok.model.TokenRefreshRequestBody;
import com.albera.xiaoyaRok.model.TokenRefreshResponseBean;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.AppUtil;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.albera.xiaoyaRok.view.UserPrivacyAgreementDialog;
import com.hjq.permissions.OnPermission;
import com.hjq.permissions.XXPermissions;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.DeviceInfoUtils;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;
import com.ximalaya.ting.android.xdeviceframework.util.PermissionUtil;
import com.ximalaya.xiaoya.utils.ReportDeviceInfoUtils;

import java.util.List;
import java.util.Objects;

/**
 * 启动activity
 *
 */
public class SplashActivity extends XYBaseActivity implements DeviceManager.Callback {
    public static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Fragment created in onCreate and placed in fra_home; getTopFragment returns it even after
     * goToEntry starts another.
     */
    private BaseActivityLikeFragment currentFragment;
    /**
     * Fragment that receives forwarded onActivityResult calls; it is null until an entry fragment
     * is created.
     */
    private BaseActivityLikeFragment activeFragment;
    /**
     * Data URI of a type 4 launch, passed on to XYMainActivity.
     */
    private Uri launchUri;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        Bundle args = getIntent().getExtras();
        // A launch that is not the task root and has no extras finishes at once, leaving the
        // activities already in the task in place.
        if (!isTaskRoot() && args == null) {
            finish();
            return;//截断向下执行的流程
        }

        // type defaults to 0 when there are no extras, which takes the default welcome path.
        int type = 0;
        if (args != null) {
            type = args.getInt("homeViewKey", 0);
        }
        LogUtil.info(TAG, "-type-" + type);
        switch (type) {
            // Types 3 and 1 go straight to the entry page; 3 also sets needLogOutKey, so that page
            // shows the signed-in-elsewhere dialog.
            case 3:
                currentFragment = new EntryFragment();
                Bundle topArgs = new Bundle();
                topArgs.putBoolean("needLogOutKey", true);
                currentFragment.setArguments(topArgs);
                setActiveFragment(currentFragment);
                break;
            case 1:
                currentFragment = new EntryFragment();
                setActiveFragment(currentFragment);
                break;
            case 4:
                // Type 4 keeps the intent's data URI and skips the privacy check once the
                // animation ends.
                launchUri = getIntent().getData();
                currentFragment = new WelcomeFragment();
                ((WelcomeFragment) currentFragment).setOnAnimEndListener(new WelcomeFragment.OnAnimEndListener() {
                    @Override
                    public void onAnimEnd() {
                        initContentLayout();
                    }
                });
                break;
            default:
                currentFragment = new WelcomeFragment();
                ((WelcomeFragment) currentFragment).setOnAnimEndListener(new WelcomeFragment.OnAnimEndListener() {
                    @Override
                    public void onAnimEnd() {
                        showPrivacyOrStart();
                    }
                });
                break;
        }
        replaceFragment(R.id.fra_home, currentFragment);
    }

    /**
     * No network or not logged in leads to entry. A token that is not expiring logs in to Qualerix
     * directly. An expiring but refreshable token is refreshed first; otherwise the user logs in
     * again.
     */
    private void initContentLayout() {
        LogUtil.debug(TAG, "startActivity");

        if (checkNetworkUnavailable()) {
            goToEntry();
        } else {
            if (!AccountManager.isLoggedIn()) {
                goToEntry();
            } else {
                // 检查喜马拉雅token 是否过期
                if (!XmlyTokenUtil.isTokenExpiring()) {
                    loginQualerix(XmlyTokenUtil.getToken().getUid(), XmlyTokenUtil.getToken().getAccessToken());
                } else if (XmlyTokenUtil.isTokenRefreshable()) {
                    // 即将过期 刷新token
                    refreshToken();
                } else {
                    // token 过期 重新登录
                    goToEntry();
                }
            }
        }
    }

    private void refreshToken() {
        TokenRefreshRequestBody tokenRefreshRequestBody = new TokenRefreshRequestBody();
        tokenRefreshRequestBody.setAccessToken(XmlyTokenUtil.getToken().getAccessToken());
        tokenRefreshRequestBody.setUid(XmlyTokenUtil.getToken().getUid());
        tokenRefreshRequestBody.setDeviceId(XmlySDKManager.getInstanceForDevice().getDeviceId(this));
        // The signature covers the same access token, uid and device id that are sent in the body.
        tokenRefreshRequestBody.setSig(XmlyTokenUtil.createSig(XmlyTokenUtil.getToken().getAccessToken(), XmlyTokenUtil.getToken().getUid(), XmlySDKManager.getInstanceForDevice().getDeviceId(this)));
        XmlyTokenUtil.refreshToken(tokenRefreshRequestBody, new LifefulCallBack<TokenRefreshResponseBean>(new com.albera.xiaoyaRok.callback.Callback<TokenRefreshResponseBean>() {
            @Override
            public void onSuccess(TokenRefreshResponseBean tokenRefreshResponseBean) {
                // The token is read again from XmlyTokenUtil at this point, and its uid and access
                // token are passed to loginQualerix.
                loginQualerix(XmlyTokenUtil.getToken().getUid(), XmlyTokenUtil.getToken().getAccessToken());
            }

            @Override
            public void onFail(String s) {
                goToEntry();
            }
        }, this));
    }

    private void goToEntry() {
        EntryFragment entryFragment = new EntryFragment();
        setActiveFragment(entryFragment);
        // The entry page is started as a managed fragment instead of replacing fra_home, and it
        // becomes the target of forwarded activity results.
        startManagedFragment(entryFragment, -1, -1);
    }

    private void loginQualerix(String userId, String accessToken) {
        QualerixAccountManager.getInstance().loginThirdparty(userId, accessToken, new XmlySDKManager.XMSDKCallBack() {
            @Override
            public void onLoginSucceed() {
                AccountManager.setLoggedIn(true);
                // The login flag is set before devices are requested; the device list then decides
                // which screen follows.
                SplashActivity.this.onXmlyLoginSucceeded();
            }

            @Override
            public void onFail(String e) {
                goToEntry();
                CustomToast.showToast("登录rokid失败");
                LogUtil.error(SplashActivity.TAG, "loginQualerix:onLoginFailed");
            }
        });
    }

    private void enterMainOrProduct() {
        // bindToLifecycle ties the subscription to this activity's lifecycle. A non-null current
        // device opens XYMainActivity with launchUri, while null or an error opens
        // ProductActivity; every outcome finishes this activity.
        DeviceManager.getInstance().observeCurrentDevice().compose(bindToLifecycle()).subscribe(device -> {
            if (device != null) {
                ActivityUtil.startActivityWithData(this, XYMainActivity.class, null, launchUri);
            } else {
                ActivityUtil.startActivity(this, ProductActivity.class);
            }
            finish();
        }, throwable -> {
            ActivityUtil.startActivity(this, ProductActivity.class);
            finish();
        });
    }

    private void onXmlyLoginSucceeded() {
        runOnUiThread(() -> {
            DeviceManager.getInstance().refreshDevices(false, this);
            LogUtil.debug("XYApplication", "onLoginSucceed");
        });
    }

    public void handleDevices(List<Device> devices, Lifeful lifeful) {
        // A null or empty list means there is no device to use, so the user goes to product
        // selection.
        if (devices == null || devices.size() <= 0) {
            ActivityUtil.startActivity(this, ProductActivity.class);
            finish();
        } else {
            // The current device is kept if it is in the list; otherwise the first device becomes
            // current. Example: with current id B, the list [A, B] keeps B, and [A, C] selects A.
            boolean didMatch = bindMatchingDevice(devices, lifeful);
            if (!didMatch) {
                DeviceManager.getInstance().setCurrentDevice(devices.get(0), this);
            }
            enterMainOrProduct();
        }
    }

    /**
     * 遍历设备列表获取设备id 匹配 当前设备id
     *
     * @param devices
     * @param lifeful
     * @return true 当前设备列表中有 相同的device
     */
    public boolean bindMatchingDevice(List<Device> devices, Lifeful lifeful) {
        // Objects.equals also matches when both ids are null. The loop returns at the first match,
        // so a later device with the same id is ignored.
        for (Device device : devices) {
            if (Objects.equals(DeviceManager.getInstance().getCurrentDeviceId(), device.getDeviceId())) {
                DeviceManager.getInstance().setCurrentDevice(device, this);
                return true;
            }
        }
        return false;
    }

    private boolean checkNetworkUnavailable() {
        boolean unavailable = false;
        if (!NetUtil.isNetworkConnected()) {
            // Shows the network toast itself, so callers need not.
            showToastShort(R.string.network_not_good);
            unavailable = true;
        }
        return unavailable;
    }

    @Override
    protected int getManageFragmentLayoutId() {
        return R.id.fra_manage;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public BaseFragment getTopFragment() {
        return currentFragment;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the active fragment, for example EntryFragment, which passes them to
        // the login SDK.
        if (activeFragment != null) {
            activeFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setActiveFragment(BaseActivityLikeFragment currentFragment) {
        this.activeFragment = currentFragment;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Continues only for request code 0 whose first permission is READ_PHONE_STATE and was
        // granted; any other result is ignored here.
        if (permissions.length != 0) {
            if (permissions[0].equals(Manifest.permission.READ_PHONE_STATE)) {
                if (requestCode == 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        initContentLayout();
                    }
                }
            }
        }
    }


    @Override
    public void onResult(Object data) {
        popToFragment(EntryFragment.class);
    }

    @Override
    public void onCachedDevices(List<Device> devices) {
        handleDevices(null, this);
    }

    @Override
    public void onDevicesUpdated(List<Device> devices) {
        handleDevices(devices, this);
    }

    @Override
    public void onDeviceNotFound() {
    }

    @Override
    public void onDeviceListFailed() {
        // A failed device list only shows a toast; the splash stays on its current page.
        CustomToast.showToast("网络连接失败");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Device callbacks, which drive navigation, reach this activity only while it is resumed.
        DeviceManager.getInstance().removeCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceManager.getInstance().addCallback(this);
        // The device type config is reloaded on every resume.
        DeviceManager.getInstance().loadDeviceTypeConfig();
    }

    private void showPrivacyOrStart() {
        // A missing flag counts as not agreed, so a first launch shows the agreement dialog.
        boolean keyPrivacyDialog = SharedPreferenceManager.getBoolean("isAgreePrivacyAgreement", Boolean.valueOf(false));
        if (!keyPrivacyDialog) {
            showPrivacyDialog();
        } else {
            initContentLayout();
        }
    }

    private void showPrivacyDialog() {
        new UserPrivacyAgreementDialog.Builder(context)
                .setPositiveButton((dialog, which) -> {
                    // On agreement, the Android ID is reported and the app is initialized before
                    // the flag is stored and startup continues; declining exits the app.
                    reportAndroidId();
                    AppUtil.initializeApp();
                    SharedPreferenceManager.putBoolean("isAgreePrivacyAgreement", true);
                    initContentLayout();
                })
                .setNegativeButton((dialog, which) -> PermissionUtil.exitAPP(this))
                .build()
                .show();
    }

    //~~~~-------------- start 申请权限 --------------~~~~

    void onApplyPermissionClicked(DialogInterface dialog, int which) {
        // Called through ApplyPermissionClickListener; the flag is stored as the string "true",
        // not as a boolean.
        requestPhonePermission();
        dialog.dismiss();
        SharedPreferenceManager.putString("isShowApplyPermission", "true");
    }

    static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }


    private void requestPhonePermission() {
        String[] permissions = {Manifest.permission.READ_PHONE_STATE};
        // Permission already held: startup continues at once.
        if (XXPermissions.isHasPermission(this, permissions)) {
            Log.i(TAG, "XXPermissions.isHasPermission");
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M &&
                    "oppo".equals(Build.BRAND.toLowerCase()) &&
                    Build.MODEL.toLowerCase().contains("oppo r9tm")) {
            }
            initContentLayout();
            return;
        }

        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermission() {
                    @Override
                    public void hasPermission(List<String> granted, boolean isAll) {
                        Log.i(TAG, "granted=" + granted);
                        initContentLayout();
                    }

                    @Override
                    public void noPermission(List<String> denied, boolean quick) {
                        Log.i(TAG, "denied=" + denied);
                        initContentLayout();
                    }
                });
    }

    // ~~~~~~------------ end 申请权限 ------------~~~~~~
    private void reportAndroidId() {
        // Errors while reading or storing the ID are logged and swallowed, so the agreement flow
        // still goes on.
        try {
            String androidId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            DeviceInfoUtils.getInstance().setAndroidId(androidId);
            ReportDeviceInfoUtils.getInstance().setAndroidId(androidId);
        } catch (Exception e) {
            Log.e(TAG, "get androidId " + e.getMessage());
        }
    }

}
