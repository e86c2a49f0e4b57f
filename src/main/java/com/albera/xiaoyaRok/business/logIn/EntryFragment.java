/*
 * Login entry page with a crossfading pair of images, a privacy agreement line with a checkbox
 * icon, and login and register buttons. Both buttons start the same login once the checkbox is
 * selected. Login goes through XmlySDKManager: debug builds open a login web page that reports
 * success as a LoginEvent on the event bus, and other builds use authorize with a callback. Either
 * way the account is marked logged in and a device refresh is requested. The loggingIn flag blocks
 * repeat attempts until the SDK fails or a DeviceManager callback arrives, which also ends the
 * loading view. The fragment itself is the Runnable that drives the image flip loop.
 */
package com.albera.xiaoyaRok.business.logIn;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.manager.AccountManager;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.model.Device;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.LoginUtil;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EntryFragment extends XYBaseActivityLikeFragment implements
        View.OnClickListener, DeviceManager.Callback, Runnable {
    /**
     * True from the start of a login until the SDK reports failure or a device callback arrives;
     * checkLoginPrecondition refuses a new login while it is set.
     */
    private boolean loggingIn;
    /**
     * Set from the "needLogOutKey" argument; when true, a dialog tells the user the account was
     * signed in on another device.
     */
    private boolean needLogOut = false;
    private Handler handler = new Handler();
    private ImageView firstImage;
    private ImageView secondImage;
    private ImageView hintStateIcon;
    /**
     * Which image is currently opaque; flipImages fades that one out and the other in, then
     * inverts this flag.
     */
    private boolean showingFirst = true;
    /**
     * The running crossfade, kept so onDestroy can cancel it.
     */
    private AnimatorSet flipSet;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // readArguments must run before showLogoutDialog, which checks needLogOut.
        readArguments();
        initListener();
        showLogoutDialog();
        initViews();
        scheduleFlip();
        showPrivacyHint(true);
    }

    private void initViews() {
        firstImage = findViewSafe(R.id.imageView4);
        secondImage = findViewSafe(R.id.imageView5);
        hintStateIcon = findViewSafe(R.id.login_login_hint_state);
        firstImage.setVisibility(View.VISIBLE);
        // Only the first image shows at the start; from the first flip on, both stay visible and
        // alpha alone decides which is seen.
        secondImage.setVisibility(View.GONE);
        showingFirst = true;
    }

    private void scheduleFlip() {
        // The fragment itself is posted. Its run starts one crossfade, and the end of that
        // crossfade posts the next, giving a flip every 4 s (2 s wait plus 2 s fade).
        handler.postDelayed(this, 2000L);
    }

    private void readArguments() {
        if (getArguments() != null) {
            needLogOut = getArguments().getBoolean("needLogOutKey", false);
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.login_button).setOnClickListener(this);
        findViewById(R.id.btn_register).setOnClickListener(this);
        findViewById(R.id.login_login_hint_state).setOnClickListener(this);
    }

    private void showLogoutDialog() {
        if (needLogOut) {
            // Cancel only closes the dialog. The re-login button simulates a tap on the login
            // button, so it still needs the agreement checkbox selected and passes the same
            // checks.
            new DialogBuilder(getActivity()).setTitleVisibility(false).setTitle("提示")
                    .setMessage("你的账号已在其他设备上登录").setCancelBtn("退出", () -> {
                    }).setOutsideTouchCancel(false).setOkBtn("重新登录", () -> onClick(findViewById(R.id.login_button)))
                    .showConfirm();
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_entry;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_button:
            case R.id.btn_register:
                // The hint icon's selected state acts as the agreement checkbox; login and
                // register behave the same and both need it selected.
                if (hintStateIcon.isSelected()) {
                    startLogin();
                } else {
                    CustomToast.showToast("请先同意阅读用《户服务协议》和《隐私条款》");
                }
                break;
            case R.id.login_login_hint_state:
                hintStateIcon.setSelected(!hintStateIcon.isSelected());
                break;
            default:
                break;
        }
    }

    private void startLogin() {
        if (!checkLoginPrecondition()) {
            doLogin();
        }
    }

    private void showPrivacyHint(boolean showRegisterButton) {
        SpannableStringBuilder stringBuilder = LoginUtil.buildAgreementText(mContext, showRegisterButton);
        TextView textView = findViewById(R.id.login_regiset_hint);
        textView.setText(stringBuilder);
        // LinkMovementMethod lets the clickable spans in the agreement text receive taps; the
        // transparent highlight hides the tap highlight colour.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(Color.TRANSPARENT);
    }

    private void doLogin() {
        loggingIn = true;
        // Debug builds use the login web page, whose result comes back through onReceiveBluState
        // rather than a callback here.
        if (XYApplication.debug) {
            XmlySDKManager.getInstanceForDevice().openLoginWeb(getActivity());
        } else {
            XmlySDKManager.getInstanceForDevice().authorize(getActivity(),
                    new XmlySDKManager.XMSDKCallBack() {
                        @Override
                        public void onLoginSucceed() {
                            // On login success: show loading, mark logged
                            // in, then fetch devices.
                            onPageLoadingCompleted(LoadCompleteType.LOADING);
                            AccountManager.setLoggedIn(true);
                            loginDevice();
                        }

                        @Override
                        public void onFail(String e) {
                            // Only the flag is cleared on failure; no loading view was shown yet,
                            // because LOADING is set only on success.
                            loggingIn = false;
                        }
                    });
        }
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBluState(TestLoginWebFragment.LoginEvent event) {
        // Events are ignored once the UI can no longer be updated, and also outside debug builds,
        // where authorize's callback does this work instead.
        if (canUpdateUi()) {
            if (XYApplication.debug && event.getSuccess()) {
                onPageLoadingCompleted(LoadCompleteType.LOADING);
                AccountManager.setLoggedIn(true);
                loginDevice();
            }
        }
    }

    private void loginDevice() {
        if (getActivity() != null) {
            // The refresh is requested on the UI thread; its results come back through this
            // fragment's DeviceManager.Callback methods while it is resumed.
            getActivity().runOnUiThread(() -> {
                DeviceManager.getInstance().refreshDevices(false, this);
                LogUtil.debug("XYApplication", "onLoginSucceed");
            });
        }
    }

    /**
     * returns true when a login cannot start now: no network, or a login is already running
     */
    private boolean checkLoginPrecondition() {
        boolean notReady = false;
        if (!NetUtil.isNetworkConnected()) {
            showToastShort(R.string.network_not_good);
            notReady = true;
        } else if (loggingIn) {
            showToastShort(R.string.xmly_logining);
            notReady = true;
        } else {
            notReady = false;
        }
        return notReady;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled after the fragment is closed.
        finishFragment(true);
        return true;
    }

    @Override
    protected View getLoadingView() {
        // Loading view shown while LOADING is active, labelled with a logging-in message.
        View loadingView = View.inflate(getActivity(), R.layout.view_loading_transparent, null);
        TextView tvState = loadingView.findViewById(R.id.tv_loading_state);
        tvState.setText("登录中");
        return loadingView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results of the authorization started by authorize arrive here and are handed to the SDK;
        // SplashActivity forwards them to this fragment when it is the active fragment.
        XmlySDKManager.getInstanceForDevice().onAuthActivityResult(getActivity(), requestCode,
                resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Device callbacks reach this fragment only between onResume and onPause.
        DeviceManager.getInstance().removeCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        DeviceManager.getInstance().addCallback(this);
    }

    // SplashActivity listens as well and opens the next screen from the list; this page only ends
    // its loading state.
    @Override
    public void onCachedDevices(List<Device> list) {
        loggingIn = false;
        endLoading();
    }

    @Override
    public void onDevicesUpdated(List<Device> list) {
        loggingIn = false;
        endLoading();
    }

    @Override
    public void onDeviceNotFound() {
        loggingIn = false;
        endLoading();
    }

    @Override
    public void onDeviceListFailed() {
        loggingIn = false;
        endLoading();
    }

    // The device list calls back on the SDK's thread.
    private void endLoading() {
        // Skipped when detached, since there is no activity to post to.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> onPageLoadingCompleted(LoadCompleteType.OK));
        }
    }

    @Override
    public void run() {
        flipImages();
    }

    private void flipImages() {
        ObjectAnimator anim1;
        ObjectAnimator anim2;
        secondImage.setVisibility(View.VISIBLE);
        firstImage.setVisibility(View.VISIBLE);
        // Example: with showingFirst true, the first image goes 1→0 and the second 0→1 over 2 s.
        // The flag then becomes false, so the next flip reverses them.
        if (showingFirst) {
            anim1 = ObjectAnimator.ofFloat(firstImage, "alpha", 1f, 0f);
            anim2 = ObjectAnimator.ofFloat(secondImage, "alpha", 0f, 1f);
        } else {
            anim2 = ObjectAnimator.ofFloat(secondImage, "alpha", 1f, 0f);
            anim1 = ObjectAnimator.ofFloat(firstImage, "alpha", 0f, 1f);
        }
        showingFirst = !showingFirst;
        AnimatorSet set = new AnimatorSet();
        flipSet = set;
        set.playTogether(anim1, anim2);
        set.setDuration(2000L);
        // Only anim1 carries the listener; both animators share the set's duration, so its end
        // marks the end of the crossfade.
        anim1.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                scheduleFlip();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        set.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling ends the animators, and anim1's end listener then posts another flip;
        // removeCallbacks comes afterwards so that post is cleared too.
        if (flipSet != null) {
            flipSet.cancel();
        }
        handler.removeCallbacks(this);
        secondImage.clearAnimation();
        firstImage.clearAnimation();
    }
}
