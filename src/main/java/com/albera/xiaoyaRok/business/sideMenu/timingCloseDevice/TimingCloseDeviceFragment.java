/*
 * Screen for the device sleep timer: it fills TimingCloseDeviceAdapter with the seven fixed
 * choices and keeps the adapter in step with the device. When the base class reports the device
 * online, the fragment reads the firmware version. Only a version that passes the date check
 * triggers a "query" message, while older firmware gets an update dialog that closes the screen.
 * Replies arrive as TimeCloseEvents through EventBus on the main thread. Query results end page
 * loading, and set or cancel results update the adapter's selection.
 */
package com.albera.xiaoyaRok.business.sideMenu.timingCloseDevice;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.qualerixSdk.ChannelMessageDispatcher;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.albera.xiaoyaRok.model.TimingCloseBean;
import com.albera.xiaoyaRok.util.DialogUtil;
import com.albera.xiaoyaRok.util.LogUtil;
import com.google.gson.Gson;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimingCloseDeviceFragment extends XYBaseActivityLikeFragment {

    private static final String TAG = TimingCloseDeviceFragment.class.getSimpleName();

    private TimingCloseDeviceAdapter adapter;

    @BindView(R.id.rv_setting)
    RecyclerView mSettingRV;

    private LinearLayoutManager layoutManager;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        findViewSafe(R.id.tv_function).setVisibility(View.GONE);
        findViewSafe(R.id.iv_function).setVisibility(View.GONE);
        ((TextView) findViewSafe(R.id.tv_title)).setText("定时关闭");
        layoutManager = new LinearLayoutManager(getActivity());
        mSettingRV.setLayoutManager(layoutManager);
        adapter = new TimingCloseDeviceAdapter(getActivity());
        mSettingRV.setAdapter(adapter);
        // The order of these labels must match the adapter's tap and selection indices: 0 cancels,
        // 1 to 5 are the fixed delays, and 6 is the speaker's own timer.
        List<String> list = new ArrayList<>();
        list.add("不开启");
        list.add("10分钟后");
        list.add("20分钟后");
        list.add("30分钟后");
        list.add("60分钟后");
        list.add("90分钟后");
        list.add("来自音箱的定时");
        adapter.setItems(list);
    }

    @Override
    protected void initListener() {
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
    }

    /**
     * 查询设备版本，版本支持时再查询定时关闭
     */
    private void queryDeviceVersion() {
        // With no current device nothing is queried, and page loading is not ended here.
        SDKDevice device = QualerixDeviceManager.getInstance().getCurrentDevice();
        if (device != null) {
            Log.i(TAG, "checkStartTime=" + System.currentTimeMillis());
            QualerixDeviceManager.getInstance().getVersionInfo(device.getDeviceId(), (QualerixEventHandler.QualerixEventCallBack<VersionInfo>) info -> {
                if (getActivity() != null) {
                    Log.i(TAG, "checkEndTime=" + System.currentTimeMillis());
                    // The version result is handled on the UI thread because it touches views and
                    // dialogs. It is skipped once the fragment has no activity.
                    getActivity().runOnUiThread(() -> {
                        // The second dash-separated segment is read as a date-like number, e.g.
                        // "x-20181001" gives 20181001, which is at least 20180925, so the query
                        // runs. That segment must be numeric, or Integer.valueOf throws. With
                        // fewer than two segments, only the loading state ends.
                        String[] arr = info.getCurrentVersion().split("-");
                        if (arr.length >= 2) {
                            int version = Integer.valueOf(arr[1]);
                            if (version >= 20180925) {
                                queryTimingClose();
                            } else {
                                onPageLoadingCompleted(LoadCompleteType.OK);
                                // Below the minimum version the timer is not queried, and
                                // dismissing the dialog closes this screen.
                                DialogUtil.showUpdateDeviceDialog(getActivity(), new Runnable() {
                                    @Override
                                    public void run() {
                                        finishFragment();
                                    }
                                });
                            }
                        } else {
                            onPageLoadingCompleted(LoadCompleteType.OK);
                        }

                        Log.i(TAG, "VersionInfo=" + info);
                    });

                }

            }, new IChannelPublishCallback() {
                @Override
                public void onSucceed() {

                }

                @Override
                public void onFailed() {
                    // A failed publish ends page loading and shows the set-failure message.
                    onPageLoadingCompleted(LoadCompleteType.OK);
                    CustomToast.showToast(getString(R.string.device_msg_set_failure));

                }
            });
        }
    }


    //查询一次定时关闭
    private void queryTimingClose() {
        TimingCloseBean msg = new TimingCloseBean();
        msg.setAction("query");
        // This only sends the query, and success is merely logged. The timer state comes back as a
        // TimeCloseEvent handled in getTimingCloseInfo. A send failure switches the page to the
        // network-error state.
        QualerixDeviceManager.getInstance().sendMessage("timing_sleep", new Gson().toJson(msg), new Callback<String>() {

            @Override
            public void onSuccess(String t) {
                LogUtil.log(TAG, "query success" + t);
            }

            @Override
            public void onFail(String error) {
                LogUtil.log(TAG, "query onFail" + error);
                onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);

            }
        });
    }

    @Override
    protected boolean shouldPingDevice() {
        return true;
    }

    /**
     * 重写方法，判断用户点击哪个按键
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_menu_btn:
                finishFragment();
                break;
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_timing_close_device;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getTimingCloseInfo(ChannelMessageDispatcher.TimeCloseEvent event) {
        TimingCloseBean bean = event.getCloseBean();
        switch (bean.getAction()) {
            case "set":
                LogUtil.log(TAG, bean.getAction() + ":" + bean.isSuccess());
                if (bean.isSuccess()) {
                    // A set reply carries the chosen length, which is copied in as the remaining
                    // time. The adapter then selects the matching row and shows the close time
                    // counted from now.
                    bean.setRemainingSec(bean.getSettingSec());
                    adapter.setTimingInfo(bean);
                }
                break;
            case "cancel":
                LogUtil.log(TAG, bean.getAction() + ":" + bean.isSuccess());
                if (bean.isSuccess()) {
                    // Only a successful cancel clears the selection. A failed set or cancel reply
                    // leaves the adapter in its loading state.
                    adapter.clearSetting();
                }
                break;
            case "query":
                // A query reply ends page loading and restores the current timer, or selects 不开启
                // when no seconds remain.
                onPageLoadingCompleted(LoadCompleteType.OK);
                adapter.setTimingInfo(bean);
                onPageLoadingCompleted(LoadCompleteType.OK);
                break;
        }
    }

    @Override
    protected void onDeviceOnline() {
        // Each online notification runs the version check again and, if it passes, a fresh query.
        queryDeviceVersion();
    }
}
