/*
 * Lets the user turn a connected device's do-not-disturb night mode on or off and choose its start
 * and end times. loadData checks the network and pings the current device. checkDeviceVersion then
 * gates the screen on the device's version before fetchDeviceNightMode copies the device's setting
 * into the switch, the time views and both pickers. The switch listener and each picker's onSave
 * go through pushNightMode, which pings again and sends a NightModeBean built from startHour,
 * startMinute, endHour and endMinute. Those four fields are shared by the pickers, the text views
 * and the tip logic. Every programmatic switch change runs with the listener detached, so it does
 * not push back to the device.
 */
package com.albera.xiaoyaRok.module.sideMenu.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.albera.xiaoyaRok.module.sideMenu.model.EventNightMode;
import com.albera.xiaoyaRok.module.sideMenu.view.NightTimeBottomDialog;
import com.albera.xiaoyaRok.util.DecimalUtil;
import com.albera.xiaoyaRok.util.DialogUtil;
import com.albera.xiaoyaRok.util.TimeUtil;
import com.qualerix.mobile.lib.entity.bean.device.NightModeBean;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.lib.xbase.device.callback.IGetDeviceNightMode;
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateCustomInfoCallback;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The dialogs created in initListener must exist before loadData's callbacks reach
 * applyNightModeBean or showDefaultTime, which call setTime on them.
 */
public class NightModeFragment extends WithTitleFragment {

    private static final String TAG = NightModeFragment.class.getSimpleName();
    @BindView(R.id.switch_off)
    Switch switchOff;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_night_switch_tip)
    TextView tvNightSwitchTip;

    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.ll_device_online)
    LinearLayout llDeviceOnline;
    @BindView(R.id.tv_divider)
    View tvDivider;
    @BindView(R.id.divider_start_time)
    View dividerStartTime;
    @BindView(R.id.divider_end_time)
    View dividerEndTime;
    /**
     * Working copy of the schedule, defaulting to 22:00–07:00. Picker selections write here before
     * save, device readings overwrite it, and pushNightMode sends it.
     */
    private int startHour = 22, startMinute, endHour = 7, endMinute;
    private NightTimeBottomDialog startTimeDialog;
    private NightTimeBottomDialog endTimeDialog;

    /**
     * Kept in a field so setSwitchListenerEnabled can detach and reattach the same listener around
     * programmatic setChecked calls.
     */
    private CompoundButton.OnCheckedChangeListener switchListener;
    /**
     * Set on every user flip of the switch. onUpdateFailed reverts the switch only while this is
     * set, then clears it; a successful update leaves it set.
     */
    private boolean switchChangedByUser;
    /**
     * Timer from scheduleTipHide; it is cancelled when replaced and in onDestroyView.
     */
    private Subscription tipSubscription;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // The title bar's back comes to onClick too (WithTitleFragment set it to finish only).
        returnButton.setOnClickListener(this);
        setTitle2(getString(R.string.night_mode));
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_night_mode;
    }

    @Override
    protected void initListener() {
        // Fires only for user flips, because every setChecked in this class runs with the listener
        // detached.
        switchListener = (switchButton, isOn) -> {
            switchChangedByUser = true;
            // 根据开关结果，显示或隐藏时间选择
            setTimeViewsVisible(isOn);
            // The time rows change before the device confirms; onUpdateFailed flips them back if
            // the push fails.
            pushNightMode(isOn);
        };

        startTimeDialog = new NightTimeBottomDialog(getActivity());
        startTimeDialog.setTimeType(0);
        startTimeDialog.setOnItemClickListener(new NightTimeBottomDialog.OnItemClickListener() {
            @Override
            public void onTimeSelected(int hour, int min) {
                // Only the fields change on selection. The text views keep the last confirmed time
                // until a push succeeds: picking 23:15 leaves the text at 22:00 until
                // onUpdateSucceed.
                startHour = hour;
                startMinute = min;
                Log.i(TAG, "mSHour=" + startHour);
                Log.i(TAG, "mSMin=" + startMinute);
            }

            @Override
            public void onSave() {
                // If start equals end (say both 22:00), the save is refused, and
                // syncStartTimePicker rolls the fields and picker back to the time still
                // displayed. Otherwise the new range is pushed with the switch's current action.
                // The false argument is read only by the rollback in onUpdateFailed.
                if (!isSameStartAndEnd()){
                    pushNightMode(false);
                }else {
                    syncStartTimePicker();
                }
            }
        });

        endTimeDialog = new NightTimeBottomDialog(getActivity());
        endTimeDialog.setTimeType(1);
        endTimeDialog.setOnItemClickListener(new NightTimeBottomDialog.OnItemClickListener() {
            @Override
            public void onTimeSelected(int hour, int min) {
                endHour = hour;
                endMinute = min;
            }

            @Override
            public void onSave() {
                // Same check as the start dialog, but the rollback restores the end fields.
                if (!isSameStartAndEnd()){
                    pushNightMode(false);
                }else {
                    syncEndTimePicker();
                }
            }
        });
    }

    @Override
    protected void loadData() {
        // The page stays in the loading state until a later step reports OK, an error or offline.
        // With a network but no current device, nothing further happens here.
        onPageLoadingCompleted(LoadCompleteType.LOADING);

        if (!NetUtil.isNetworkConnected()) {
            onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
            tvDivider.setVisibility(View.VISIBLE);
        } else {
            if (QualerixDeviceManager.getInstance().getCurrentDevice() != null) {
                // Attached before any device state is known, so the switch works even if the night
                // mode fetch later fails.
                setSwitchListenerEnabled(true);
                // 当ping通设备后检查设备是否已更新
                QualerixDeviceManager.getInstance().pingDevice(QualerixDeviceManager.getInstance().getCurrentDevice(),
                        new Callback<Boolean>() {
                            @Override
                            public void onSuccess(Boolean aBoolean) {
                                // The ping result can arrive after the fragment has left its
                                // activity; a null getActivity() drops the result.
                                if (getActivity() != null) {
                                    if (aBoolean) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The view may already be unbound to null by the
                                                // time this runnable runs.
                                                if (llDeviceOnline != null){
                                                    llDeviceOnline.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                                        // The content stays hidden here; checkDeviceVersion shows
                                        // it again only for a supported version.
                                        checkDeviceVersion();
                                    } else {
                                        showDeviceOffline();
                                    }
                                }
                            }

                            @Override
                            public void onFailure(String error) {
                                if (getActivity() != null) {
                                    showDeviceOffline();
                                }
                            }
                        });
            }
        }
    }

    private void syncStartTimePicker(){
        // Rebuilds the fields from the displayed text, e.g. "22:05" gives 22 and 5. This way the
        // picker reopens at the last confirmed time instead of an unsaved selection.
        String currentTime = tvStartTime.getText().toString();
        startHour = parseHour(currentTime);
        startMinute = parseMinute(currentTime);
        startTimeDialog.setTime(startHour, startMinute);
    }

    private void syncEndTimePicker(){
        String currentTime = tvEndTime.getText().toString();
        endHour = parseHour(currentTime);
        endMinute = parseMinute(currentTime);
        endTimeDialog.setTime(endHour, endMinute);
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time, R.id.iv_menu_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Posts the same EventNightMode as onBackPressed before closing the screen.
            case R.id.iv_menu_btn:
                EventBus.getDefault().post(new EventNightMode());
                finishFragment();
                break;
            case R.id.tv_start_time:
                // Each time a picker opens it is first synced from its text view.
                startTimeDialog.setCanceledOnTouchOutside(true);
                syncStartTimePicker();
                startTimeDialog.show();
                break;
            case R.id.tv_end_time:
                endTimeDialog.setCanceledOnTouchOutside(true);
                syncEndTimePicker();
                endTimeDialog.show();
                break;
        }
    }

    /**
     * Wraps its work in runOnUiThread, so ping and update callbacks can call it directly.
     */
    private void showDeviceOffline() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                onPageLoadingCompleted(LoadCompleteType.DEVICEOFFLINE);
                if (llDeviceOnline != null) {
                    llDeviceOnline.setVisibility(View.GONE);
                    tvDivider.setVisibility(View.GONE);
                }
            });
        }
    }

    /**
     * Copies a device reading into the switch, time rows, fields, text views and pickers. An empty
     * action leaves the switch as it is, and an action other than "open" or "close" matches no
     * case.
     */
    private void applyNightModeBean(NightModeBean bean) {
        if (bean != null) {
            if (!TextUtils.isEmpty(bean.getAction())) {
                // Detached so that setChecked below does not trigger pushNightMode.
                setSwitchListenerEnabled(false);
                switch (bean.getAction()) {
                    // 免打扰模式开启
                    case "open":
                        switchOff.setChecked(true);
                        setTimeViewsVisible(true);
                        break;
                    // 免打扰模式关闭
                    case "close":
                        switchOff.setChecked(false);
                        setTimeViewsVisible(false);
                        break;
                }
                setSwitchListenerEnabled(true);
            }
            // Times arrive as "H:M", and both parsers return 0 for empty text or the literal
            // "null". For "null" the hour is then reset to the default (22 or 7) with minute 0,
            // while empty text gives 00:00.
            startHour = parseHour(bean.getStartTime());
            startMinute = parseMinute(bean.getStartTime());
            endHour = parseHour(bean.getEndTime());
            endMinute = parseMinute(bean.getEndTime());
            if (!TextUtils.isEmpty(bean.getStartTime()) && bean.getStartTime().equals("null")){
                startHour = 22;
            }
            if (!TextUtils.isEmpty(bean.getEndTime()) && bean.getEndTime().equals("null")){
                endHour = 7;
            }
            showTimeRange(startHour, startMinute, endHour,
                    endMinute);
            startTimeDialog.setTime(startHour, startMinute);
            endTimeDialog.setTime(endHour,endMinute);
        } else {
            // The switch is left untouched; only the text and pickers get the 22:00/07:00
            // defaults.
            setSwitchListenerEnabled(true);
            showDefaultTime();
        }
    }

    /**
     * Sends the action read from the switch, not from isOn. isOn only says which state to revert
     * from on failure. Without a current device the page stays in the loading state.
     */
    private void pushNightMode(boolean isOn) {
        onPageLoadingCompleted(LoadCompleteType.LOADING);
        if (QualerixDeviceManager.getInstance().getCurrentDevice() != null) {
            NightModeBean bean = new NightModeBean();
            bean.setAction(getSwitchAction());
            // Not zero-padded: 22:05 is sent as "22:5", which parseHour and parseMinute read back
            // as 22 and 5.
            bean.setStartTime(startHour + ":" + startMinute);
            bean.setEndTime(endHour + ":" + endMinute);
            QualerixDeviceManager.getInstance().pingDevice(QualerixDeviceManager.getInstance().getCurrentDevice(), new Callback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    if (getActivity() != null) {
                        if (aBoolean) {
                            QualerixDeviceManager.getInstance().updateNightMode(new IUpdateCustomInfoCallback() {
                                @Override
                                public void onUpdateSucceed() {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Only a confirmed update moves the new times into
                                                // the text views, which the sync methods later treat
                                                // as the last saved value.
                                                showTimeRange(startHour, startMinute, endHour,
                                                        endMinute);
                                                updateSwitchTip(bean);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onUpdateFailed(String s, String s1) {
                                    if (getActivity() != null) {
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Detached so that reverting the switch does not
                                                // push again. If a user turned it on, it goes back
                                                // to off and the time rows are hidden.
                                                setSwitchListenerEnabled(false);
                                                if (switchChangedByUser) {
                                                    switchOff.setChecked(!isOn);
                                                    switchChangedByUser = false;
                                                    setTimeViewsVisible(!isOn);
                                                }
                                                setSwitchListenerEnabled(true);
                                                CustomToast.showToast(getString(R.string.device_msg_set_failure));
                                            }
                                        });
                                    }
                                }
                            }, bean);
                            // The page leaves the loading state as soon as the request is issued;
                            // success or failure arrives later through the callbacks above.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPageLoadingCompleted(LoadCompleteType.OK);
                                }
                            });

                        } else {
                            showDeviceOffline();
                        }
                    }
                }

                @Override
                public void onFailure(String s) {
                    if (getActivity() != null) {
                        showDeviceOffline();
                    }
                }

            });
        }
    }

    /**
     * Takes the text before the first colon. Integer.valueOf throws NumberFormatException on
     * non-numeric text, and parseMinute throws ArrayIndexOutOfBoundsException when there is no
     * colon.
     */
    private int parseHour(String time) {
        return !TextUtils.isEmpty(time) && !time.equals("null") ? Integer.valueOf(time.split(":")[0]) : 0;
    }

    private int parseMinute(String time) {
        return !TextUtils.isEmpty(time) && !time.equals("null") ? Integer.valueOf(time.split(":")[1]) : 0;
    }

    /**
     * Sets only the text and pickers. The four fields keep their values, which on first load are
     * the same 22:00 and 07:00.
     */
    private void showDefaultTime() {
        tvStartTime.setText("22:00");
        tvEndTime.setText("07:00");
        startTimeDialog.setTime(22, 0);
        endTimeDialog.setTime(7, 0);
    }

    private String getSwitchAction() {
        // These strings are the two actions applyNightModeBean recognises.
        return switchOff.isChecked() ? "open" : "close";
    }

    private void setSwitchListenerEnabled(boolean enabled) {
        if (enabled) {
            switchOff.setOnCheckedChangeListener(switchListener);
        } else {
            switchOff.setOnCheckedChangeListener(null);
        }
    }

    private void setTimeViewsVisible(boolean show) {
        if (show) {
            llStartTime.setVisibility(View.VISIBLE);
            llEndTime.setVisibility(View.VISIBLE);
            dividerStartTime.setVisibility(View.VISIBLE);
            dividerEndTime.setVisibility(View.VISIBLE);
        } else {
            llStartTime.setVisibility(View.GONE);
            llEndTime.setVisibility(View.GONE);
            dividerStartTime.setVisibility(View.GONE);
            dividerEndTime.setVisibility(View.GONE);
        }
    }

    private void showTimeRange(int startHour, int startMinute, int endHour, int endMinute) {
        String formattedSTextHour = DecimalUtil.formatTwoDigits(startHour);
        String formattedSTextMin = DecimalUtil.formatTwoDigits(startMinute);
        tvStartTime.setText(formattedSTextHour + ":" + formattedSTextMin);

        String formattedETextHour = DecimalUtil.formatTwoDigits(endHour);
        String formattedETextMin = DecimalUtil.formatTwoDigits(endMinute);
        tvEndTime.setText(formattedETextHour + ":" + formattedETextMin);
    }

    /**
     * 校验开始和结束是否相同
     *
     * @return true标识相同
     */
    private boolean isSameStartAndEnd() {
        boolean result = false;
        if (startHour == endHour && startMinute == endMinute) {
            result = true;
            // The toast is part of the check, so callers that see true need not show one
            // themselves.
            CustomToast.showToast(getString(R.string.start_not_equal_end_time_tip));
        }
        return result;
    }

    /**
     * The tip shows only when the switch is on and the current time lies inside the window from
     * the four fields. All values are counted in minutes since midnight.
     */
    private void updateSwitchTip(NightModeBean nightModeBean) {
        if (!switchOff.isChecked()) {
            tvNightSwitchTip.setVisibility(View.GONE);
        } else {
            int currentHour = TimeUtil.getHourOfDay(System.currentTimeMillis());
            int currentMinute = TimeUtil.getMinuteOfHour(System.currentTimeMillis());
            int startHour = this.startHour;
            int startMinute = this.startMinute;
            int endHour = this.endHour;
            int endMinute = this.endMinute;
            int currentTotal = currentHour * 60 + currentMinute;
            int startTotal = startHour * 60 + startMinute;
            int endTotal = endHour * 60 + endMinute;
            // Example: 22:00–07:00 gives start 1320, end 420 and diff -900, which takes the
            // wrap-past-midnight branch. Then 23:30 (1410) and 03:00 (180) show the tip, and 12:00
            // (720) hides it.
            int diff = endTotal - startTotal;
            if (diff > 0) {
                // 此处当前时间需大于开始时间小于结束时间
                if (currentTotal >= startTotal && currentTotal <= endTotal) {
                    tvNightSwitchTip.setVisibility(View.VISIBLE);
                } else {
                    tvNightSwitchTip.setVisibility(View.GONE);
                }
            } else if (diff < 0) {
                // 此处当前时间需分开判断，大于开始时间且小于24点，大于0且小于结束时间
                if ((currentTotal >= startTotal && currentTotal <= 1440)
                        || (currentTotal > 0 && currentTotal < endTotal)) {
                    tvNightSwitchTip.setVisibility(View.VISIBLE);
                } else {
                    tvNightSwitchTip.setVisibility(View.GONE);
                }
            } else {
                // When start equals end the tip always shows; fetchDeviceNightMode then schedules
                // it to hide.
                tvNightSwitchTip.setVisibility(View.VISIBLE);
            }
        }
    }

    private void scheduleTipHide(long time) {
        // Any earlier timer is cancelled first, so only one runs at a time.
        if (tipSubscription != null && !tipSubscription.isUnsubscribed()) {
            tipSubscription.unsubscribe();
        }
        // interval emits 0 at once and then n after n periods of time minutes. With time 1, tick 1
        // arrives after one minute and hides the tip. Later ticks are ignored, but the timer keeps
        // running until it is replaced or the view is destroyed.
        tipSubscription = Observable.interval(0L, time, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        if (aLong == time) {
                            // 隐藏提示
                            tvNightSwitchTip.setVisibility(View.GONE);
                        }
                    }
                });
    }

    private void fetchDeviceNightMode (){
        QualerixDeviceManager.getInstance().getNightMode(new IGetDeviceNightMode() {
            @Override
            public void onGetDeviceNightModeSucceed(NightModeBean nightModeBean) {
                // A null reading is ignored on this path, so the page keeps whatever the time
                // views already show.
                if (getActivity() != null && nightModeBean != null) {
                    applyNightModeBean(nightModeBean);
                    updateSwitchTip(nightModeBean);
                    // Compares the fields that applyNightModeBean has just set.
                    if (startHour == endHour && startMinute == endMinute) {
                        scheduleTipHide(1);
                    }
                }
            }

            @Override
            public void onGetDeviceNightModeFailed(String s, String s1) {
                if (getActivity() != null) {
                    // The switch and fields are left as they are; only the text and pickers get
                    // the defaults.
                    showDefaultTime();
                    CustomToast.showToast(getString(R.string.device_msg_set_failure));
                }
            }
        });
    }

    private void checkDeviceVersion() {
        SDKDevice currentDevice = QualerixDeviceManager.getInstance().getCurrentDevice();
        if (currentDevice != null) {
            Log.i("NightModeFragment","checkStartTime=" + System.currentTimeMillis());
            QualerixDeviceManager.getInstance().getVersionInfo(currentDevice.getDeviceId(),
                    (QualerixEventHandler.QualerixEventCallBack<VersionInfo>) versionInfo -> {
                        // Called before the activity check, so the loading state ends even when
                        // the result is dropped.
                        onPageLoadingCompleted(LoadCompleteType.OK);
                        if (getActivity() != null) {
                            // 检测设备版本号
                            Log.i("NightModeFragment","checkEndTime=" + System.currentTimeMillis());
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String currentVersion = versionInfo.getCurrentVersion();
                                    // Only the second dash-separated part is compared, as an
                                    // integer, against a fixed threshold. A version without a dash
                                    // leaves the content hidden and fetches nothing. A non-numeric
                                    // part makes Integer.valueOf throw.
                                    String[] versionSplit = currentVersion.split("-");
                                    if (versionSplit.length >= 2) {
                                        String version = versionSplit[1];
                                        int versionInt = Integer.valueOf(version);
                                        if (versionInt >= 20180724) {
                                            llDeviceOnline.setVisibility(View.VISIBLE);
                                            fetchDeviceNightMode();
                                        } else {
                                            // Versions below the threshold get an update dialog,
                                            // and its runnable closes this screen.
                                            DialogUtil.showUpdateDeviceDialog(getActivity(), new Runnable() {
                                                @Override
                                                public void run() {
                                                    finishFragment();
                                                }
                                            });
                                        }
                                    }
                                    Log.i(TAG,"VersionInfo=" + versionInfo);
                                }
                            });
                        }
                    }, new IChannelPublishCallback() {
                        @Override
                        public void onSucceed() {
                        }

                        @Override
                        public void onFailed() {
                            // The message is read before posting, while the fragment is still
                            // attached.
                            if (getActivity() != null) {
                                String failureMsg = getString(R.string.device_msg_set_failure);
                                getActivity().runOnUiThread(() -> {
                                    onPageLoadingCompleted(LoadCompleteType.OK);
                                    CustomToast.showToast(failureMsg);
                                });
                            }
                        }
                    });
        }
    }

    @Override
    public boolean onBackPressed() {
        // Posts the same event as the menu button, so both exits notify listeners alike.
        EventBus.getDefault().post(new EventNightMode());
        return super.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the hide timer so it does not reach the tip view after the view is gone.
        if (tipSubscription != null && !tipSubscription.isUnsubscribed()) {
            tipSubscription.unsubscribe();
        }
    }
}
