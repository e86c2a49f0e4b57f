/*
 * Sends a chosen Wi-Fi network name and password over Bluetooth to the connected device, then
 * shows a connecting screen until that device shows up in the device list or a progress timeout
 * ends in a failure page. A tap on start runs checkInputAndConnect, which calls connectWifi to
 * send the data, and then startConnecting, which queues handler message 2. Message 2 starts the
 * animation and the one-second progress ticks (message 0). A successful send queues message 1,
 * which polls the device list every five seconds. On a match the credentials are saved as JSON in
 * shared preferences and the user is sent on, while fields such as wifiList, selectedSsid, state
 * and canExit are shared between these steps.
 */
package com.albera.xiaoyaRok.business.wifiset;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.business.pref.PrefLikeTagMainActivity;
import com.albera.xiaoyaRok.business.productSelect.ProductActivity;
import com.albera.xiaoyaRok.business.recommendSub.RecommendSubActivity;
import com.albera.xiaoyaRok.business.recommendSub.model.RecommendSubModel;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixBTManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.model.Device;
import com.albera.xiaoyaRok.model.WifiInfo;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.util.UIUtil;
import com.albera.xiaoyaRok.util.WifiUtil;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.albera.xiaoyaRok.view.ConnectWifiHelpDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;
import com.ximalaya.xiaoya.usertracker.UserTracking;

import io.reactivex.functions.Consumer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 连接小雅WIFI
 */
public class ConnectWifiFragment extends XYBaseActivityLikeFragment implements TextWatcher {
    private static final String TAG = ConnectWifiFragment.class.getSimpleName();

    /**
     * Inner views are looked up once in initUi; every later method assumes initUi has already run.
     */
    private TextView titleView;
    private TextView wifiNameView;
    private EditText passwordView;
    private ImageView displayToggleView;
    private ProgressBar progressBar;
    /**
     * Drives the connecting flow with three message codes: 0 is a progress tick, 1 is a
     * device-list poll and 2 starts the animation.
     */
    private ConnectWifiHandler handler = new ConnectWifiHandler(this);
    private LinearLayout loginLayout;
    private LinearLayout connectingLayout;
    private TextView startConnectView;
    private ConnectWifiSelectDialog wifiSelectDialog;
    /**
     * Parsed from shared preferences by loadSavedWifi; stays null when nothing has been stored
     * yet.
     */
    private List<WifiInfo> savedWifiList = null;

    private ConnectWifiHelpDialog helpDialog;
    DialogBuilder wifiWarningDialog;

    /**
     * Set to 1 by startConnecting; from then on the back button and back key ask for confirmation
     * before leaving.
     */
    private int state = 0;
    /**
     * True from the moment connectWifi starts a send until the send reports success or failure.
     */
    private boolean connecting;
    /**
     * Set to false while the exit-confirm dialog is open, so onBackPressed does not stack a second
     * dialog; either dialog button sets it back.
     */
    private boolean canExit = true;
    /**
     * Network picked in the selection dialog; while it is empty, the phone's current Wi-Fi name is
     * used instead.
     */
    private String selectedSsid = "";
    /**
     * Networks reported by the device, filled by loadData, checkDevicesThen or the selection
     * dialog; an empty list means no result is cached yet.
     */
    private List<WifiBean> wifiList = new ArrayList();
    private ImageView refreshView;
    private View loadingView;
    /**
     * Used only to delay restoring the refresh icon, so clearing it never drops connect-flow
     * messages on handler.
     */
    private Handler mainHandler = new Handler();
    private AnimatorSet circleAnimatorSet;

    private String getWifiName() {
        return !TextUtils.isEmpty(selectedSsid) ? selectedSsid : NetUtil.getWiFiName();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.tv_start_connect) {
            // The no-password confirm path returns false and starts connecting from its own OK
            // button, so startConnecting runs here only for a direct send that has not yet
            // reported success.
            if (checkInputAndConnect() && this.connecting) {
                new UserTracking("connect_network").withItem("connect_network").trackEvent("click");
                startConnecting();
            }

        } else if (i == R.id.tv_power_error) {
            if (helpDialog != null && !helpDialog.isShowing()) {
                helpDialog.show();
                new UserTracking("connect_network").withItem("instruction").trackEvent("click");
            }
        } else {
            // 返回
            if (i == R.id.iv_back) {
                if (state == 1) {
                    showExitConfirm();
                } else {
                    UIUtil.hideSoftInput(getActivity());
                    finishFragment();
                }
            } else if (i == R.id.iv_refresh) {
                // Shows the spinner at once. Each of the three outcomes of checkDevicesThen keeps
                // it visible for two more seconds before the icon returns.
                setRefreshLoading(true, 0);
                checkDevicesThen(() -> {
                    showWifiSelectDialog();
                    setRefreshLoading(false, 2000);
                }, () -> {
                    showWifiSelectDialog();
                    setRefreshLoading(false, 2000);

                }, () -> {
                    refreshWifiInfo();
                    setRefreshLoading(false, 2000);
                });

            } else if (i == R.id.iv_display) {
                // The tag is set by showPassword and hidePassword and records which mode the field
                // is in.
                if (v.getTag().equals("visible")) {
                    hidePassword();
                } else {
                    showPassword(v);
                }

                String pwd = getTrimmedText(passwordView);
                if (!TextUtils.isEmpty(pwd)) {
                    // Changing the input type moves the cursor, so it is put back at the end of
                    // the trimmed text.
                    passwordView.setSelection(pwd.length());
                }
            }
        }
    }

    private void setRefreshLoading(boolean b, int showRefreshDelay) {
        if (b) {
            refreshView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            // Drops any earlier pending restore, so only the latest delay takes effect. For
            // example, a 0 ms call followed by a 2000 ms call shows the icon after 2000 ms.
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(() -> {
                refreshView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
            }, showRefreshDelay);
        }
    }

    private void showExitConfirm() {
        DialogBuilder confirmDialog = new DialogBuilder(getActivity());
        confirmDialog.setOutsideTouchCancel(false);
        confirmDialog.setTitleVisibility(false).setMessage("正在努力给晓雅配置网络\n确认现在退出吗？").setCancelBtn("返回", () -> {
            this.canExit = true;
        }).setOkBtn("确认", () -> {
            if (getActivity() != null) {
                UIUtil.hideSoftInput(getActivity());
                finishFragment();
                this.canExit = true;
            }
        }, true).showConfirm();
        // Set after the dialog is built so that onBackPressed, which checks canExit, falls through
        // to the default behaviour while the dialog is up.
        this.canExit = false;
    }

    private void showPassword(View v) {
        passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        displayToggleView.setImageResource(R.drawable.ic_text_visible);
        // onClick reads this tag to decide whether the next tap hides the password.
        v.setTag("visible");
    }

    private String getTrimmedText(EditText passwordView) {
        return passwordView.getText().toString().trim();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        // Prefetches the device's network list so a later refresh can use the cached list without
        // another request; the result only replaces wifiList.
        DeviceManager.getInstance().getDeviceWifiList().compose(bindToLifecycle()).subscribe(
                (List<WifiBean> wifiBeans) -> {
                    this.wifiList = wifiBeans;
                }
        );
    }

    @Override
    public void onMyResume() {
        super.onMyResume();
        // Closes a stale selection dialog and re-reads the name, so after returning from the
        // system Wi-Fi settings the phone's current network is shown unless one was picked from
        // the list.
        if (wifiSelectDialog != null && wifiSelectDialog.isShowing()) {
            wifiSelectDialog.dismiss();
        }

        refreshWifiInfo();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_connect_wifi;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        titleView = findViewSafe(R.id.tv_title);
        titleView.setText(R.string.wifi_connect3);

        wifiNameView = (TextView) findViewById(R.id.tv_wifi_name);
        passwordView = (EditText) findViewById(R.id.et_wifi_pwd);
        passwordView.addTextChangedListener(this);

        refreshView = findViewSafe(R.id.iv_refresh);
        refreshView.setOnClickListener(this);
        loadingView = findViewSafe(R.id.skv_refresh_loading);
        // With a delay of 0 this sets the starting state: icon visible and spinner hidden.
        setRefreshLoading(false, 0);

        displayToggleView = findViewSafe(R.id.iv_display);
        displayToggleView.setOnClickListener(this);
        progressBar = findViewSafe(R.id.connect_progress_bar);
        loginLayout = findViewSafe(R.id.wifi_login);
        connectingLayout = findViewSafe(R.id.wifi_connecting);

        startConnectView = findViewSafe(R.id.tv_start_connect);
        startConnectView.setOnClickListener(this);
        findViewSafe(R.id.tv_power_error).setOnClickListener(this);
        findViewSafe(R.id.iv_back).setOnClickListener(this);

        // This runs before loadSavedWifi, so savedWifiList is still null here and
        // fillSavedPassword empties the field; a saved password is filled only on a later
        // refreshWifiInfo.
        refreshWifiInfo();
        helpDialog = new ConnectWifiHelpDialog(getContext());
        hidePassword();
        loadSavedWifi();
    }

    private void loadSavedWifi() {
        // Reads a JSON array of WifiInfo from file "xiaoya_sp" under "saved_wifi_key", the same
        // place saveWifiCredentials writes to.
        String list = SharedPreferenceManager.getStringInFile("xiaoya_sp", "saved_wifi_key", "");
        if (!StringUtil.isEmpty(list)) {
            this.savedWifiList = (List) (new Gson()).fromJson(list, (new TypeToken<List<WifiInfo>>() {
            }).getType());
        }
    }

    private void hidePassword() {
        displayToggleView.setTag("invisible");
        // The text class combined with the password variation masks the typed characters.
        passwordView.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        displayToggleView.setImageResource(R.drawable.ic_text_invisible);
    }

    private void refreshWifiInfo() {
        wifiNameView.setVisibility(View.VISIBLE);
        wifiNameView.setText(getWifiName());
        // Looks up the password by the displayed name, which is either the picked network or the
        // phone's current one.
        this.fillSavedPassword(this.wifiNameView.getText().toString());
        // The 5 GHz check is on the phone's own connection, so it is skipped once the user has
        // picked a network from the list.
        if (WifiUtil.is5GWifi(this.getContext()) && TextUtils.isEmpty(selectedSsid)) {
            if (wifiWarningDialog == null) {
                // Built once and reused; its OK button tries to offer the device's list, and falls
                // back to the system Wi-Fi settings when no list can be obtained.
                wifiWarningDialog = (new DialogBuilder(this.getContext()))
                        .setOutsideTouchCancel(false)
                        .setTitle("暂不支持当前网络")
                        .setMessage("暂不支持5G-WiFi，请选择2.4G频段的WiFi")
                        .setOkBtn("确定", () -> {
                            checkDevicesThen(() -> {
                                        showWifiSelectDialog();
                                    }
                                    , () -> {
                                        showWifiSelectOrSettings();
                                    }, () -> {
                                        showWifiSelectOrSettings();
                                    });

                        });
            }
            if (!wifiWarningDialog.isShowing()) {
                wifiWarningDialog.showWarning();
            }
        }
        // With no network name shown, any filled-in password is cleared.
        if (TextUtils.isEmpty(wifiNameView.getText().toString())) {
            passwordView.setText(null);
        }
    }

    /**
     * Runs hasDevicesRun straight away when a cached list exists. Otherwise it fetches the list,
     * stores it and runs successRun, or runs failRun on error. successRun also runs when the fetch
     * returns an empty list. Any runnable may be null.
     */
    private void checkDevicesThen(Runnable hasDevicesRun, Runnable successRun, Runnable failRun) {
        if (!wifiList.isEmpty()) {
            if (hasDevicesRun != null) {
                hasDevicesRun.run();
            }
        } else {
            DeviceManager.getInstance().getDeviceWifiList().compose(bindToLifecycle()).subscribe(
                    (List<WifiBean> wifiBeans) -> {
                        this.wifiList = wifiBeans;
                        if (successRun != null) {
                            successRun.run();
                        }
                    }, throwable -> {
                        if (failRun != null) {
                            failRun.run();
                        }
                    }
            );
        }
    }

    /**
     * Opens the selection dialog only when there are networks to show; otherwise it sends the user
     * to the system Wi-Fi settings.
     */
    private void showWifiSelectOrSettings() {
        if (!wifiList.isEmpty()) {
            showWifiSelectDialog();
        } else {
            openWifiSettings();
        }
    }

    private void showWifiSelectDialog() {
        // One dialog instance is reused; both listeners are replaced on each call, so only the
        // latest lambdas are active.
        if (wifiSelectDialog == null) {
            wifiSelectDialog = new ConnectWifiSelectDialog(getContext());
        }
        wifiSelectDialog.setCurrentWifiName(getWifiName());
        wifiSelectDialog.setWifiList(wifiList);
        wifiSelectDialog.refreshList();
        wifiSelectDialog.setOnWifiSelectedListener((ConnectWifiSelectDialog.OnWifiSelectedListener) ssid -> {
            // A pick overrides the phone's network name in every later getWifiName call and
            // suppresses the 5 GHz warning.
            selectedSsid = ssid;
            refreshWifiInfo();
        });

        wifiSelectDialog.setOnWifiListChangedListener((ConnectWifiSelectDialog.OnWifiListChangedListener) wifiBeans -> {
            // Empty lists are ignored so a failed rescan inside the dialog does not wipe the
            // cached list.
            if (!wifiBeans.isEmpty()) {
                this.wifiList = wifiBeans;
            }
        });
        wifiSelectDialog.show();
    }

    private void openWifiSettings() {
        if (getActivity() != null) {
            // This action string opens the system Wi-Fi settings screen.
            startActivity((new Intent("android.settings.WIFI_SETTINGS")));
        }
    }

    private void fillSavedPassword(String ssid) {
        if (this.savedWifiList != null && this.savedWifiList.size() > 0) {
            Iterator<WifiInfo> iterator = this.savedWifiList.iterator();

            WifiInfo wifiInfo;
            // Stops at the first saved entry whose SSID is non-empty and equal to ssid. For
            // example, with saved entries ("A", "1") and ("B", "x") and ssid "B", the field gets
            // "x"; with no match it is emptied.
            do {
                if (!iterator.hasNext()) {
                    this.passwordView.setText("");
                    return;
                }

                wifiInfo = iterator.next();
            } while (StringUtil.isEmpty(wifiInfo.getSsid()) || !wifiInfo.getSsid().equals(ssid));

            this.passwordView.setText(wifiInfo.getWifiCode());
        } else {
            this.passwordView.setText("");
        }
    }

    /**
     * Returns true only when the data was sent directly. An empty password on a phone network that
     * reports a password opens a confirm dialog instead, and its OK button sends and starts
     * connecting on its own.
     */
    private boolean checkInputAndConnect() {
        boolean result = false;
        if (TextUtils.isEmpty(wifiNameView.getText().toString())) {
            CustomToast.showToast("WiFi不能为空");
        } else {
            final String pwd = getTrimmedText(passwordView);
            // The password check looks at the phone's current connection, not at the network name
            // shown in the field.
            if (TextUtils.isEmpty(pwd) && NetUtil.checkIsCurrentWifiHasPassword(XYApplication.getMyApplicationContext())) {
                (new DialogBuilder(getActivity())).setTitleVisibility(false).setMessage("确认您连接的WIFI没有密码？").setCancelBtn("返回", () -> {
                }).setOutsideTouchCancel(false).setOkBtn("确认", () -> {
                    connectWifi(pwd);
                    startConnecting();
                }).showConfirm();
            } else {
                connectWifi(pwd);
                result = true;
            }
        }
        return result;
    }

    private void connectWifi(String wifiCode) {
        try {
            final WifiManager wifiManager = (WifiManager) XYApplication.getMyApplicationContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            // Set before the send so onClick can tell that a send is in progress.
            this.connecting = true;
            // Sends the token uid, the trimmed password, the shown network name and the BSSID of
            // the phone's current connection.
            QualerixBTManager.getInstance().sendBinderData(XmlyTokenUtil.getToken().getUid(), wifiCode, this.wifiNameView.getText().toString(), wifiManager.getConnectionInfo().getBSSID(), new Callback() {
                @Override
                public void onSuccess(Object data) {
                    ConnectWifiFragment.this.connecting = false;
                    // Waits two seconds after a successful send, then starts polling the device
                    // list through message 1.
                    ConnectWifiFragment.this.handler.sendEmptyMessageDelayed(1, 2000L);
                }

                @Override
                public void onFail(String error) {
                    // Posted to the handler so the failure UI runs on the handler's looper thread.
                    ConnectWifiFragment.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            ConnectWifiFragment.this.onConnectFail();
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception during setup or send is only logged; the UI stays as it is.
            LogUtil.error(TAG, e.toString());
        }

    }

    private void onConnectFail() {
        LogUtil.error(TAG, "connectWifi:onFail");
        this.connecting = false;
        this.resetConnectingView();
        // Progress is reset so the next attempt starts counting from zero.
        this.progressBar.setProgress(0);
        (new UserTracking("connect_failed")).withPrevPage("connecting_network").trackEvent("pageView");
        startFragmentWithAnim(ConnectFailFragment.class, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending ticks, polls and animation starts, so none of them touch views after
        // destruction.
        this.handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        if (circleAnimatorSet != null) {
            circleAnimatorSet.cancel();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    private void resetConnectingView() {
        // Clears every pending message, which stops the ticks, the polls and a queued animation
        // start together.
        handler.removeCallbacksAndMessages(null);
        connectingLayout.clearAnimation();
        if (circleAnimatorSet != null) {
            circleAnimatorSet.cancel();
        }
        connectingLayout.setVisibility(View.GONE);
        loginLayout.setVisibility(View.VISIBLE);
    }

    private void startConnecting() {
        UIUtil.hideSoftInput(getActivity());
        // The animation and the progress ticks start 500 ms later through message 2.
        handler.sendEmptyMessageDelayed(2, 500);
        state = 1;
        (new UserTracking("connecting_network")).withPrevPage("connect_network").withPrevItem("connect_network").trackEvent("pageView");
    }

    @Override
    public boolean onBackPressed() {
        boolean consumed;
        // When canExit is false the confirm dialog is already showing, so the default back
        // handling runs instead.
        if (this.state == 1 && this.canExit) {
            this.showExitConfirm();
            consumed = true;
        } else {
            consumed = super.onBackPressed();
        }

        return consumed;
    }

    private void goToConnectFail() {
        startFragmentWithAnim(ConnectFailFragment.class, 0, 0);
    }

    private void navigateAfterConnect() {

        // Asks for the first page of up to 20 recommendations; a non-empty result goes to the
        // recommendations screen, and a null, empty or failed result goes to the preference tags
        // page.
        RecommendSubModel model = new RecommendSubModel();
        model.setPage(1);
        model.setLimit(20);

        XmlySDKManager.getInstanceForDevice().getRecommendSubs(model).compose(bindToLifecycle()).subscribe(new Consumer<List<RecommendSubModel>>() {
            @Override
            public void accept(List<RecommendSubModel> models) throws Exception {
                if (models != null && models.size() > 0) {
                    ActivityUtil.startActivity(ConnectWifiFragment.this.getActivity(), RecommendSubActivity.class);
                    ConnectWifiFragment.this.finishFragment(true);
                } else {
                    ConnectWifiFragment.this.goToLikeTagPage();
                }

            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                ConnectWifiFragment.this.goToLikeTagPage();

            }
        });
    }

    private void goToLikeTagPage() {
        // The fragment is finished as successful only when the tags page reports back through this
        // callback.
        PrefLikeTagMainActivity.openPrefLikeTag(this, () ->  ConnectWifiFragment.this.finishFragment(true));
    }

    @Override
    protected void finishFragment(boolean finishedSuccess) {
        super.finishFragment(finishedSuccess);
        if (finishedSuccess) {
            //通知选择产品页面关闭
            EventBus.getDefault().post(new ProductActivity.ConnectDeviceCompleteEvent());
        }
    }

    /**
     * Each message reads the fragment through a weak reference and is ignored once that reference
     * is cleared.
     */
    private class ConnectWifiHandler extends Handler {
        WeakReference<ConnectWifiFragment> fragmentRef;

        public ConnectWifiHandler(ConnectWifiFragment fragment) {
            this.fragmentRef = new WeakReference(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            ConnectWifiFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                switch (msg.what) {
                    case 0:
                        ProgressBar bar = fragment.progressBar;
                        // Adds one step per second from the current value. For example, with a max
                        // of 60 and a start at 0, the failure page opens about 60 seconds after
                        // the animation starts.
                        int newProgress = bar.getProgress() + 1;
                        bar.setProgress(newProgress);
                        if (newProgress < fragment.progressBar.getMax()) {
                            sendEmptyMessageDelayed(0, 1000L);
                        } else {
                            // The timeout also cancels any device polls still queued, so a late
                            // match cannot navigate after failure.
                            removeCallbacksAndMessages(null);
                            fragment.resetConnectingView();
                            fragment.goToConnectFail();
                            fragment.progressBar.setProgress(0);
                        }
                        break;
                    case 1:

                        // Polling keeps going in parallel with the progress ticks until a match is
                        // found or the ticks reach the max.
                        QualerixDeviceManager.getInstance().getDeviceList(new QualerixDeviceManager.OnDeviceInfoGotListener() {
                            @Override
                            public void onDeviceListGot(List<SDKDevice> sdkDevices) {

                                if(findMatchingDevice(sdkDevices)) {
                                    saveWifiCredentials();
                                    // Stops both the ticks and further polls before jumping the
                                    // bar to full.
                                    removeCallbacksAndMessages(null);
                                    fragment.progressBar.setProgress(fragment.progressBar.getMax());
                                    if (fragment.getActivity() != null) {
                                        // The activity is cast to NetSetActivity; when
                                        // initManageFragment returns true the user goes to the
                                        // main activity, otherwise on to navigateAfterConnect.
                                        if(((NetSetActivity)fragment.getActivity()).initManageFragment()) {
                                            ActivityUtil.startActivity(ConnectWifiFragment.this.getActivity(), XYMainActivity.class);
                                            ConnectWifiFragment.this.finishFragment(true);
                                        }else {
                                            ConnectWifiFragment.this.navigateAfterConnect();
                                        }
                                    }
                                    (new UserTracking("connect_success")).withPrevPage("connecting_network").trackEvent("pageView");
                                } else {
                                    // No match yet, so the list is checked again five seconds
                                    // later; an empty list is retried the same way.
                                    sendEmptyMessageDelayed(1, 5000L);
                                }


                            }

                            @Override
                            public void onDeviceListEmpty() {
                                sendEmptyMessageDelayed(1, 5000L);
                            }
                        });
                        break;
                    case 2:
                        this.startConnectAnimation(fragment);
                        break;
                    default:
                        LogUtil.error(ConnectWifiFragment.TAG, "unhandled msg = " + msg.toString());
                }
            }

        }

        /**
         * Skips writing when an entry already has the same SSID and password. Otherwise it adds or
         * updates the entry and writes the whole list back as JSON, starting a new list when none
         * was loaded.
         */
        private void saveWifiCredentials() {
            ConnectWifiFragment fragment = fragmentRef.get();
            List<WifiInfo> wifiList = fragment.savedWifiList;
            if (wifiList != null && wifiList.size() > 0) {
                for (WifiInfo w : wifiList) {
                    if (w.getSsid().equals(fragmentRef.get().wifiNameView
                            .getText().toString()) && w.getWifiCode().
                            equals(fragmentRef.get().getTrimmedText(fragmentRef.get().passwordView))) {
                        // already saved with the same password
                        return;
                    }
                }

                this.addOrUpdateWifi(wifiList);
            } else {
                wifiList = new ArrayList();
                this.addOrUpdateWifi(wifiList);
            }
            SharedPreferenceManager.putStringInFile("xiaoya_sp", "saved_wifi_key", (new Gson()).toJson(wifiList));
        }

        /**
         * Uses the last entry whose SSID matches. For example, "Home" saved with "old" and now
         * sent with "new" is updated in place, with no duplicate added; an unknown SSID is
         * appended.
         */
        private void addOrUpdateWifi(List<WifiInfo> wifiList) {
            WifiInfo newWifi = new WifiInfo();
            newWifi.setSsid(fragmentRef.get().wifiNameView.getText().toString());
            newWifi.setWifiCode(fragmentRef.get().getTrimmedText(fragmentRef.get().passwordView));
            WifiInfo sameWifi = null;

            for (WifiInfo w : wifiList) {
                if (w.getSsid().equals(newWifi.getSsid())) {
                    sameWifi = w;
                }
            }

            if (sameWifi != null) {
                sameWifi.setWifiCode(newWifi.getWifiCode());
            } else {
                wifiList.add(newWifi);
            }

        }

        private void startConnectAnimation(ConnectWifiFragment fragment) {
            // Clears queued ticks before starting the 1-second progress ticks; a device poll
            // already scheduled by an early send result stays.
            removeMessages(0);
            sendEmptyMessageDelayed(0, 1000L);
            fragment.loginLayout.setVisibility(View.GONE);
            fragment.connectingLayout.setVisibility(View.VISIBLE);
            startCircleAnimation(fragment);
        }

        /**
         * The inner circle fades from 0.2 to 0 while growing to 2.1 times its size, and the outer
         * circle fades from 0.1 to 0 while growing to 1.63 times its size.
         */
        private void startCircleAnimation(ConnectWifiFragment fragment) {
            ImageView insideCircle = fragment.findViewSafe(R.id.iv_circle_inside);
            ImageView outsideCircle = fragment.findViewSafe(R.id.iv_circle_outside);
            ObjectAnimator insideCircleAlphaAnimator = ObjectAnimator.ofFloat(insideCircle, "alpha", new float[]{0.2F, 0.0F});
            insideCircleAlphaAnimator.setDuration(3000L);
            // A repeat mode of 1 restarts from the first value and a repeat count of -1 repeats
            // forever, so the pulse runs until the set is cancelled.
            insideCircleAlphaAnimator.setRepeatMode(1);
            insideCircleAlphaAnimator.setRepeatCount(-1);
            ObjectAnimator outsideCircleAlphaAnimator = ObjectAnimator.ofFloat(outsideCircle, "alpha", new float[]{0.1F, 0.0F});
            outsideCircleAlphaAnimator.setDuration(2000L);
            outsideCircleAlphaAnimator.setRepeatMode(1);
            outsideCircleAlphaAnimator.setRepeatCount(-1);
            ObjectAnimator insideScaleXAnimator = ObjectAnimator.ofFloat(insideCircle, "scaleX", new float[]{1.0F, 2.1F});
            insideScaleXAnimator.setDuration(3000L);
            insideScaleXAnimator.setRepeatMode(1);
            insideScaleXAnimator.setRepeatCount(-1);
            ObjectAnimator insideScaleYAnimator = ObjectAnimator.ofFloat(insideCircle, "scaleY", new float[]{1.0F, 2.1F});
            insideScaleYAnimator.setDuration(3000L);
            insideScaleYAnimator.setRepeatMode(1);
            insideScaleYAnimator.setRepeatCount(-1);
            ObjectAnimator outsideScaleXAnimator = ObjectAnimator.ofFloat(outsideCircle, "scaleX", new float[]{1.0F, 1.63F});
            outsideScaleXAnimator.setDuration(2000L);
            outsideScaleXAnimator.setRepeatMode(1);
            outsideScaleXAnimator.setRepeatCount(-1);
            ObjectAnimator outsideScaleYAnimator = ObjectAnimator.ofFloat(outsideCircle, "scaleY", new float[]{1.0F, 1.63F});
            outsideScaleYAnimator.setDuration(2000L);
            outsideScaleYAnimator.setRepeatMode(1);
            outsideScaleYAnimator.setRepeatCount(-1);
            AnimatorSet scaleSet = new AnimatorSet();
            scaleSet.play(insideCircleAlphaAnimator).with(outsideCircleAlphaAnimator)
                    .with(insideScaleXAnimator).with(insideScaleYAnimator).with(outsideScaleXAnimator).with(outsideScaleYAnimator);
            // setDuration on an AnimatorSet applies to every child, so all six animators run for
            // 3000 ms, replacing the 2000 ms set on the outer ones.
            scaleSet.setDuration(3000L);
            // A running set is cancelled first so two pulses never overlap; the field is kept so
            // onDestroy and resetConnectingView can cancel it.
            if (fragment.circleAnimatorSet != null) {
                fragment.circleAnimatorSet.cancel();
            }
            fragment.circleAnimatorSet = scaleSet;
            scaleSet.start();
        }

        /**
         * Compares the last five characters of the Bluetooth device name with the last five of
         * each SDK device ID; both must be at least six characters long. For example, a name
         * ending in "12345" matches an ID ending in "12345". The first match becomes the current
         * device.
         */
        private boolean findMatchingDevice(List<SDKDevice> sdkDevices) {
            if (sdkDevices != null && sdkDevices.size() > 0) {
                String deviceName = QualerixBTManager.getInstance().getConnectedDevice().getName();
                if (deviceName.length() >= 6) {
                    String deviceTailId = deviceName.substring(deviceName.length() - 5);
                    for (SDKDevice device : sdkDevices) {
                        if (device.getDeviceId().length() >= 6) {
                            String sdkDeviceTailId = device.getDeviceId().substring(device.getDeviceId().length() - 5);
                            if (sdkDeviceTailId.equals(deviceTailId)) {

                                Device newDevice = new Device(device);
                                DeviceManager.getInstance().setCurrentDevice(newDevice, null);
                                return true;
                            }
                        }
                    }
                }
            }
            return false;
        }
    }
}
