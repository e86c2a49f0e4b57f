/*
 * A page with one switch that turns the current device's child mode on or off. loadData checks the
 * network and pings the device; if reachable, it asks for version info, and onResult receives it
 * through this fragment's callback. onResult compares the second dash-separated part of the
 * version with 20180724: at or above it, the switch area is shown and queryChildMode sets the
 * switch; below it, a dialog asks for a firmware update and closes the page. Switch changes call
 * ChildModeManager, and a failure puts the switch back with the listener detached. On leaving, a
 * reachable device's switch state is posted as a sticky event.
 */
package com.albera.xiaoyaRok.module.sideMenu.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;

import butterknife.BindView;
import butterknife.OnClick;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.ChildModeManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.albera.xiaoyaRok.module.sideMenu.model.EventChildMode;
import com.albera.xiaoyaRok.util.StringUtil;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ChildModeFragment extends WithTitleFragment implements QualerixEventHandler.QualerixEventCallBack<VersionInfo> {

    @BindView(R.id.switch_off)
    Switch switchOff;
    @BindView(R.id.ll_device_online)
    LinearLayout llDeviceOnline;
    @BindView(R.id.tv_divider)
    View tvDivider;

    /**
     * Holds the last ping result, so leaving posts the child mode event only for a device that
     * answered.
     */
    private boolean childModeEnabled;
    /**
     * Kept so toggleSwitchListener can detach and reattach the same listener around programmatic
     * changes.
     */
    private CompoundButton.OnCheckedChangeListener checkedChangeListener;
    private List<String> tipTexts = new ArrayList<>();

    @Override
    protected void initUi(Bundle bundle) {
        super.initUi(bundle);
        // The title bar's back comes to onClick too (WithTitleFragment set it to finish only).
        returnButton.setOnClickListener(this);
        setTitle2(getString(R.string.child_mode));
        tipTexts.add("晓雅也要开始学习咯");
        tipTexts.add("晓雅准备学习咯");
        tipTexts.add("我要去学习啦");
        tipTexts.add("晓雅我去学习啦");
        tipTexts.add("好好学习天天向上，晓雅去学习啦");
        tipTexts.add("晓雅要去读书啦");
        tipTexts.add("晓雅准备上课咯");
        tipTexts.add("晓雅进入认真模式");
        tipTexts.add("开启认真模式");
        tipTexts.add("晓雅准备上课去啦");
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_child_mode;
    }

    @Override
    protected void initListener() {
        // b is the new checked state; checked opens child mode and unchecked closes it.
        checkedChangeListener = (compoundButton, b) -> {
            if (b) {
                // 开启了儿童模式
                ChildModeManager.getInstance().openChildMode(new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        // Math.random() is in [0, 1), so the index is 0 to 9, matching the ten
                        // tips; e.g. 0.57 gives 5, the sixth tip, which the device speaks.
                        int index = (int) (Math.random() * 10);
                        String tip = tipTexts.get(index);
                        QualerixDeviceManager.getInstance().sendTts(tip);
                    }

                    @Override
                    public void onFailure(String s) {
                        if (getActivity() != null) {
                            // Detaching around setChecked stops the revert from firing this
                            // listener and sending another request.
                            toggleSwitchListener(false);
                            switchOff.setChecked(false);
                            toggleSwitchListener(true);
                            CustomToast.showToast(getString(R.string.device_msg_set_failure));
                        }
                    }
                });

            } else {
                // 关闭了儿童模式
                ChildModeManager.getInstance().closeChildMode(new Callback() {
                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onFailure(String s) {
                        if (getActivity() != null) {
                            toggleSwitchListener(false);
                            // A failed close turns the switch back on, the mirror of the open
                            // case.
                            switchOff.setChecked(true);
                            toggleSwitchListener(true);
                            CustomToast.showToast(getString(R.string.device_msg_set_failure));
                        }
                    }
                });
            }
        };
        switchOff.setOnCheckedChangeListener(checkedChangeListener);
    }

    @OnClick({R.id.iv_menu_btn})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_menu_btn:
                // Posts the current state only if the last ping reached the device.
                if (childModeEnabled) {
                    sendChildModeEvent();
                }
                finishFragment();
                break;
        }
    }

    @Override
    protected void loadData() {
        // Shows the loading state until one of the outcomes below replaces it.
        onPageLoadingCompleted(LoadCompleteType.LOADING);
        if (!NetUtil.isNetworkConnected()) {
            onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
            // With no network, the divider stays visible and no ping is sent.
            tvDivider.setVisibility(View.VISIBLE);
            return;
        }
        // With no current device, the page stays in the loading state.
        if (QualerixDeviceManager.getInstance().getCurrentDevice() == null) return;
        // Detaches the switch listener during loading. Only toggleSwitchListener(true) reattaches
        // it, in queryChildMode or after a failed change.
        switchOff.setOnCheckedChangeListener(null);
        // ping一下 看本地是不是有这个设备
        QualerixDeviceManager.getInstance().pingDevice(QualerixDeviceManager.getInstance().getCurrentDevice(), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // The UI changes below are posted through runOnUiThread, and nothing runs once the
                // fragment has no activity.
                if (getActivity() != null) {
                    childModeEnabled = aBoolean;
                    if (aBoolean) {
                        // 能ping通 表明设备在线
                        getActivity().runOnUiThread(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        if (llDeviceOnline != null) {
                                            // Hides the switch area until onResult decides whether
                                            // to show it.
                                            llDeviceOnline.setVisibility(View.GONE);
                                        }
                                    }
                                }
                        );

                        subscribeDeviceChannel();
                    } else {
                        // 表示设备离线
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

    private void showDeviceOffline() {
        // Calls getActivity() unchecked; both callers check it for null first.
        getActivity().runOnUiThread(() -> {
            onPageLoadingCompleted(LoadCompleteType.DEVICEOFFLINE);
            if (llDeviceOnline != null) {
                llDeviceOnline.setVisibility(View.GONE);
                tvDivider.setVisibility(View.GONE);
            }
        });
    }

    private void toggleSwitchListener(boolean enabled) {
        if (enabled) {
            switchOff.setOnCheckedChangeListener(checkedChangeListener);
        } else {
            switchOff.setOnCheckedChangeListener(null);
        }
    }

    private void sendChildModeEvent() {
        EventChildMode eventChildMode = new EventChildMode();
        // The event carries the switch's current checked state.
        eventChildMode.setChildMode(switchOff.isChecked());
        // Sticky like MainFragment's, so pages that register later get this state, not an older one.
        EventBus.getDefault().postSticky(eventChildMode);
    }

    private void queryChildMode() {
        ChildModeManager.getInstance().queryChildMode(new Callback() {
            @Override
            public void onSuccess(Object o) {
                if (getActivity() != null)
                    getActivity().runOnUiThread(() -> {
                        if (getActivity() != null) {
                            // Shows the switch area before setting the switch.
                            llDeviceOnline.setVisibility(View.VISIBLE);
                            // Only Integer results are applied, with the listener detached: 0
                            // checks the switch, and any other value unchecks it.
                            if (o instanceof Integer) {
                                int childMode = (int) o;
                                toggleSwitchListener(false);
                                switchOff.setChecked(childMode == 0);
                                toggleSwitchListener(true);
                            }
                        }
                    });
            }

            @Override
            public void onFailure(String s) {
                if (getActivity() != null) {
                    // Ends loading so the page is usable, then reports that the query failed.
                    onPageLoadingCompleted(LoadCompleteType.OK);
                    CustomToast.showToast(getString(R.string.device_msg_get_failure));
                }
            }
        });
    }

    // 订阅设备通道，获取版本信息
    private void subscribeDeviceChannel() {
        final SDKDevice device = QualerixDeviceManager.getInstance().getCurrentDevice();
        // With no current device, nothing is requested and the page stays in the loading state.
        if (device != null) {
            // Registers this fragment as the version callback. The result comes back in
            // onResult, and onDestroy removes it.
            QualerixDeviceManager.getInstance().getVersionInfo(device.getDeviceId(), this, new IChannelPublishCallback() {
                @Override
                public void onSucceed() {

                }

                @Override
                public void onFailed() {
                    if (getActivity() != null) {
                        // Reads the string while the activity is known to be present, before
                        // posting to the UI thread.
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

    private void showFirmwareUpdateDialog() {
        final String message = getResources().getString(R.string.update_device_step);
        final DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
        dialogBuilder.setOutsideTouchCancel(false);
        // highlightMatches colours the update-system text inside the step message.
        dialogBuilder.setTitle(getResources().getString(R.string.update_device_firmware))
                .setTitleTextSize(18)
                .setMessage(StringUtil.highlightMatches(message, getResources().getString(R.string.my_device_update_system),
                        ContextCompat.getColor(getActivity(), R.color.color_F86442), 0, 0))
                .setMsgTextSize(16)
                .setMsgGravity(Gravity.LEFT)
                .setOkBtn(getResources().getString(R.string.i_know), () -> {
                    finishFragment();
                })
                .setOnKeyListener((dialog, keyCode, event) -> {
                    // A back key press closes the page as the OK button does; returning false
                    // leaves the key event to the dialog's own handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                        finishFragment();
                    }
                    return false;
                })
                .setBtnTextSize(16)
                .showWarning();
    }

    @Override
    public boolean onBackPressed() {
        // Same rule as the menu button: posts the state only if the device answered the ping.
        if (childModeEnabled) {
            sendChildModeEvent();
        }
        return super.onBackPressed();
    }

    @Override
    public void onResult(VersionInfo data) {
        // Ends loading before the activity check, on whatever thread delivers the result.
        onPageLoadingCompleted(LoadCompleteType.OK);
        // 通道开启 表示设备在线
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // For example, "a-20180801" parses 20180801, which is at least 20180724, so the
                // switch is shown and queried; "a-20180101" leads to the update dialog. A version
                // with no dash does nothing more, and a non-numeric second part makes
                // Integer.valueOf throw.
                String[] versions = data.getCurrentVersion().split("-");
                if (versions.length >= 2) {
                    int version = Integer.valueOf(versions[1]);
                    if (version >= 20180724) {
                        llDeviceOnline.setVisibility(View.VISIBLE);
                        queryChildMode();
                    } else {
                        // 固件版本号需要升级 20180724
                        showFirmwareUpdateDialog();
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        QualerixEventHandler.getInstance().removeVersionCallback(this);
    }
}
