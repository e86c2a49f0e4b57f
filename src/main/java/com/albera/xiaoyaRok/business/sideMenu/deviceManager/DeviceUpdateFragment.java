/*
 * Checks whether the current device has a system update and lets the user start it. initUi puts
 * the screen in a checking state; loadData pings the device, then requests version info and arms a
 * 15 s timeout on a main-looper handler. The version result, posted to that handler, shows either
 * the installed version or the available update and cancels the timeout; if the timeout fires
 * first, the screen offers a recheck. checkState decides what the update button does, checking
 * decides whether the timeout may still act, and each screen state re-reads the two animations
 * from their image views.
 */
package com.albera.xiaoyaRok.business.sideMenu.deviceManager;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.albera.xiaoyaRok.util.LogUtil;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

public class DeviceUpdateFragment extends XYBaseActivityLikeFragment {

    public static final String logTag = DeviceUpdateFragment.class.getSimpleName();

    protected TextView titleTextView;
    private TextView versionNameText;

    /**
     * These are the values of checkState: onUpdateButtonClick starts an update in
     * STATE_NEED_UPDATE and rechecks in STATE_CHECK_FAILED, and version results are applied only
     * in STATE_CHECKING.
     */
    private static final int STATE_NEED_UPDATE = 0;
    private static final int STATE_CHECK_FAILED = 1;
    private static final int STATE_CHECKING = 2;

    /**
     * -1 matches no state, so until showCheckingState runs, neither the button nor version results
     * do anything.
     */
    private int checkState = -1;
    private AnimationDrawable checkingAnimation;
    private AnimationDrawable updateAnimation;
    private Button updateButton;
    /**
     * True while a check is pending; showCheckingState sets it, and showUpdating and
     * showAlreadyUpdated clear it. onCheckTimeout acts only while it is true, so clearing it
     * disarms a timeout that is still queued on the handler.
     */
    private boolean checking = false;
    /**
     * Bound to the main looper, so version results and the timeout run on the UI thread;
     * removeCallbacksAndMessages(null) on it drops both kinds of pending task at once.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void initUi(Bundle savedInstanceState) {
        updateButton = findViewSafe(R.id.btn_update);
        titleTextView = findViewSafe(R.id.tv_update_title);
        versionNameText = findViewSafe(R.id.tv_version_name);
        initTitleBar();
        showCheckingState();

    }

    @Override
    protected void initListener() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void loadData() {
        // Shows the loading view first; with no current device the method returns here and that
        // view stays.
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        if (QualerixDeviceManager.getInstance().getCurrentDevice() == null) {
            LogUtil.error(logTag, "QualerixDeviceManager.getInstance().getCurrentDevice() == null");
            return;
        }
        // Without a connection, the network-error view replaces the loading view and no ping is
        // sent.
        if (!NetUtil.isNetworkConnected()) {
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
            return;
        }
        QualerixDeviceManager.getInstance().pingDevice(QualerixDeviceManager.getInstance().getCurrentDevice(), new Callback<Boolean>() {
            @Override
            public void onSuccess(final Boolean success) {
                // The ping answer is moved to the UI thread, and the activity is checked again
                // inside the Runnable because the fragment may have been detached between posting
                // and running it.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getActivity() == null) {
                                return;
                            }
                            if (success) {
                                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                                findViewById(R.id.rl_content).setVisibility(View.VISIBLE);
                                // The version request and the timeout below start together, so the
                                // device has 15 s (15 * 1000 ms) to answer before onCheckTimeout
                                // offers a recheck.
                                QualerixDeviceManager.getInstance().getVersionInfo(QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId(),
                                        new QualerixEventHandler.QualerixEventCallBack<VersionInfo>() {
                                    @Override
                                    public void onResult(final VersionInfo info) {
                                        LogUtil.debug(logTag, "onEventCallBack");
                                        if (getActivity() != null) {
                                            handler.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (info == null && checkState == STATE_CHECKING) {
                                                        // A null result while still checking shows the update
                                                        // panel with the button disabled. It neither cancels the timeout
                                                        // nor clears checking, so the timeout still fires 15
                                                        // s later.
                                                        showUpdateAvailable("", false, "");
                                                    } else if (checkState == STATE_CHECKING) {
                                                        // checkCode is compared as text through
                                                        // String.valueOf: a code of 0 shows the installed
                                                        // version, and 1 shows the changelog and the target
                                                        // version. The checkState guard drops results that
                                                        // arrive after a timeout has switched to
                                                        // STATE_CHECK_FAILED.
                                                        if ("0".equals(String.valueOf(info.getCheckCode()))) {
                                                            showAlreadyUpdated(info.getCurrentVersion());
                                                        }
                                                        if ("1".equals(String.valueOf(info.getCheckCode()))) {
                                                            showUpdateAvailable(info.getChangelog(), info.isUpdateAvailable(), info.getVersion());
                                                        }
                                                        // Cancels the pending timeout; with a null token it
                                                        // also drops any other task queued on this handler.
                                                        handler.removeCallbacksAndMessages(null);
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }, new IChannelPublishCallback() {
                                    @Override
                                    public void onSucceed() {
                                        LogUtil.debug(logTag, "getVersionInfo: onSuccess");
                                    }

                                    @Override
                                    public void onFailed() {
                                        // A failed publish only shows a toast and leaves the state
                                        // as checking, so the timeout still ends the check.
                                        LogUtil.debug(logTag, "getVersionInfo: onFailed");
                                        CustomToast.showToast("获取版本信息失败，请检查设备状态！");
                                    }
                                });
                                handler.postDelayed(() -> onCheckTimeout(), 15 * 1000);
                            } else {
                                // Inside this Runnable, onError resolves to the ping callback's
                                // onError, so a false ping takes the same offline path as a failed
                                // one.
                                onError("");
                            }
                        }
                    });
                }
            }

            @Override
            public void onError(String message) {
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showDeviceOffline();
                        }
                    });
                }
            }
        });
    }


    /**
     * Can be called from any thread: it posts itself to the UI thread, then swaps in the
     * device-offline view and hides the content area.
     */
    protected void showDeviceOffline() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onPageLoadingCompleted(BaseFragment.LoadCompleteType.DEVICEOFFLINE);
                    findViewById(R.id.rl_content).setVisibility(View.GONE);
                }
            });
        }
    }

    private void showCheckingState() {
        checking = true;
        checkState = STATE_CHECKING;

        ((ImageView) findViewSafe(R.id.iv_loading_checkout_update)).setImageDrawable(getResources().getDrawable(R.drawable.anim_point_loading));
        // The drawable set just above is fresh because onCheckTimeout replaces this image with a
        // static icon; the later states cast the view's current drawable to AnimationDrawable and
        // rely on this reset.
        checkingAnimation = (AnimationDrawable) ((ImageView) findViewSafe(R.id.iv_loading_checkout_update)).getDrawable();
        checkingAnimation.start();

        updateAnimation = (AnimationDrawable) ((ImageView) findViewSafe(R.id.iv_loading_update)).getDrawable();
        updateAnimation.stop();

        findViewSafe(R.id.tv_status).setVisibility(View.VISIBLE);
        ((TextView) findViewSafe(R.id.tv_status)).setText(R.string.device_manager_device_checking_update);
        findViewSafe(R.id.iv_loading_checkout_update).setVisibility(View.VISIBLE);
        findViewSafe(R.id.tv_version_name).setVisibility(View.GONE);
        titleTextView.setVisibility(View.GONE);

        findViewSafe(R.id.tv_update_content).setVisibility(View.GONE);
        findViewSafe(R.id.iv_loading_update).setVisibility(View.GONE);

        // The button stays visible but disabled, labelled with the checking text, until a result
        // or the timeout arrives.
        setUpdateButton(true, getResources().getString(R.string.device_manager_device_checking_update));
    }


    /**
     * Disabling both removes the click listener and turns off clickability, so a grey button can
     * never reach onUpdateButtonClick; an enabled button routes to this fragment's onClick and
     * turns orange.
     */
    private void setUpdateButton(boolean disabled, String title) {
        updateButton.setVisibility(View.VISIBLE);
        updateButton.setClickable(!disabled);
        updateButton.setOnClickListener(!disabled ? this : null);
        updateButton.setBackgroundResource(disabled ? R.drawable.btn_grey : R.drawable.btn_orange);
        updateButton.setTextColor(getResources().getColor(R.color.white));
        updateButton.setText(title);
    }

    /**
     * This does not clear checking, so a timeout still queued would later overwrite this screen
     * unless the caller removes it from the handler.
     */
    protected void showUpdateAvailable(String message, boolean updateAvailable, String versionName) {

        checkingAnimation = (AnimationDrawable) ((ImageView) findViewSafe(R.id.iv_loading_checkout_update)).getDrawable();
        checkingAnimation.stop();

        updateAnimation = (AnimationDrawable) ((ImageView) findViewSafe(R.id.iv_loading_update)).getDrawable();
        updateAnimation.stop();

        findViewSafe(R.id.tv_status).setVisibility(View.GONE);
        findViewSafe(R.id.iv_new_version).setVisibility(View.VISIBLE);
        findViewSafe(R.id.iv_loading_checkout_update).setVisibility(View.GONE);

        findViewSafe(R.id.tv_version_name).setVisibility(View.VISIBLE);
        titleTextView.setVisibility(View.VISIBLE);

        titleTextView.setTextColor(getResources().getColor(R.color.color_333333));
        titleTextView.setText(R.string.device_manager_device_update_today);
        versionNameText.setText(versionName);
        findViewSafe(R.id.tv_update_content).setVisibility(View.VISIBLE);
        ((TextView) findViewSafe(R.id.tv_update_content)).setText(message);
        findViewSafe(R.id.iv_loading_update).setVisibility(View.GONE);
        // STATE_NEED_UPDATE is set even when updateAvailable is false; the button is then disabled
        // and shows the downloading text, so no tap can start an update.
        checkState = STATE_NEED_UPDATE;
        setUpdateButton(!updateAvailable, getResources().getString(updateAvailable ? R.string.device_manager_device_update_now : R.string.device_manager_device_update_dowloading));
    }

    protected void showUpdating() {
        // Clearing checking makes any still-queued timeout return without changing the screen; the
        // button is hidden, so checkState stays STATE_NEED_UPDATE with nothing to tap.
        checking = false;

        checkingAnimation = (AnimationDrawable) ((ImageView) findViewSafe(R.id.iv_loading_checkout_update)).getDrawable();
        checkingAnimation.stop();
        updateAnimation = (AnimationDrawable) ((ImageView) findViewSafe(R.id.iv_loading_update)).getDrawable();
        updateAnimation.start();

        findViewSafe(R.id.tv_status).setVisibility(View.GONE);
        findViewSafe(R.id.iv_loading_checkout_update).setVisibility(View.GONE);
        findViewSafe(R.id.tv_version_name).setVisibility(View.VISIBLE);
        titleTextView.setVisibility(View.VISIBLE);

        titleTextView.setTextColor(getResources().getColor(R.color.color_333333));
        titleTextView.setText(R.string.device_manager_device_updating);
        findViewSafe(R.id.tv_update_content).setVisibility(View.GONE);
        findViewSafe(R.id.iv_loading_update).setVisibility(View.VISIBLE);
        updateButton.setVisibility(View.GONE);
    }


    /**
     * Leaves checkState at STATE_CHECKING; the disabled button means onUpdateButtonClick cannot
     * run from this screen.
     */
    protected void showAlreadyUpdated(String versionName) {
        checking = false;
        checkingAnimation = (AnimationDrawable) ((ImageView) findViewSafe(R.id.iv_loading_checkout_update)).getDrawable();
        checkingAnimation.stop();
        updateAnimation = (AnimationDrawable) ((ImageView) findViewSafe(R.id.iv_loading_update)).getDrawable();
        updateAnimation.stop();

        findViewSafe(R.id.tv_status).setVisibility(View.GONE);
        findViewSafe(R.id.iv_new_version).setVisibility(View.GONE);
        findViewSafe(R.id.iv_loading_checkout_update).setVisibility(View.GONE);

        versionNameText.setVisibility(View.VISIBLE);
        versionNameText.setText(versionName);
        titleTextView.setVisibility(View.VISIBLE);

        titleTextView.setTextColor(getResources().getColor(R.color.color_999999));
        titleTextView.setText(R.string.device_manager_device_already_updated);
        findViewSafe(R.id.tv_update_content).setVisibility(View.GONE);
        findViewSafe(R.id.iv_loading_update).setVisibility(View.GONE);
        setUpdateButton(true, getResources().getString(R.string.device_manager_device_already_updated));
    }

    //获取版本信息超时后显示超时提示和重新检查按钮
    private void onCheckTimeout() {
        // getResources and the view lookups need an attached fragment, so a timeout that fires
        // after detaching does nothing.
        if (!isAdded()) return;
        if (checking) {
            checkingAnimation = (AnimationDrawable) ((ImageView) findViewSafe(R.id.iv_loading_checkout_update)).getDrawable();
            checkingAnimation.stop();
            updateAnimation = (AnimationDrawable) ((ImageView) findViewSafe(R.id.iv_loading_update)).getDrawable();
            updateAnimation.stop();

            findViewSafe(R.id.tv_status).setVisibility(View.VISIBLE);
            findViewSafe(R.id.iv_loading_checkout_update).setVisibility(View.VISIBLE);
            ((ImageView) findViewSafe(R.id.iv_loading_checkout_update)).setImageResource(R.drawable.ic_exclamation);
            findViewSafe(R.id.tv_version_name).setVisibility(View.GONE);
            titleTextView.setVisibility(View.GONE);

            findViewSafe(R.id.tv_update_content).setVisibility(View.GONE);
            findViewSafe(R.id.iv_loading_update).setVisibility(View.GONE);
            // The stopped animation is swapped for a static icon and the button becomes an enabled
            // recheck; STATE_CHECK_FAILED makes the next tap call showCheckingState and loadData.
            setUpdateButton(false, getResources().getString(R.string.device_manager_device_recheck));
            ((TextView) findViewSafe(R.id.tv_status)).setText(R.string.device_manager_device_check_timeout);
            checkState = STATE_CHECK_FAILED;
        }
    }

    private void initTitleBar() {
        ((TextView) findViewById(R.id.tv_title)).setText("系统升级");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_device_update;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.iv_menu_btn:
                finish();
                break;
            case R.id.btn_update:
                onUpdateButtonClick();
                break;
        }
    }

    protected void onUpdateButtonClick() {
        // An update starts only after a result has offered one and while a current device exists;
        // showUpdating hides the button first, so the update cannot be started twice from it.
        if (checkState == STATE_NEED_UPDATE && QualerixDeviceManager.getInstance().hasCurrentDevice()) {
            showUpdating();
            QualerixDeviceManager.getInstance().startSystemUpdate(QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId(), new IChannelPublishCallback() {
                @Override
                public void onSucceed() {
                    CustomToast.showToast("开始升级！");
                }

                @Override
                public void onFailed() {
                    CustomToast.showToast("升级失败，请检查设备状态！");
                }
            });
        }
        // This is a separate if, but the first branch leaves checkState at STATE_NEED_UPDATE, so
        // one tap never takes both paths.
        if (checkState == STATE_CHECK_FAILED) {
            showCheckingState();
            // loadData repeats the ping and the version request and arms a new 15 s timeout;
            // showCheckingState must come first so that the result guard sees STATE_CHECKING.
            loadData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the pending timeout and any queued version result, so neither touches views after
        // they are destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
