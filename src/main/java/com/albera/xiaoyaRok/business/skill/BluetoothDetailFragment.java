/*
 * Adds Bluetooth controls to the skill detail screen: a bottom bar whose first button asks the
 * device for its Bluetooth transmit state and whose second opens contact sync. The state query
 * passes a null callback, so the answer arrives only as a BlutoothOpenStateEvent on the main
 * thread. A 10-second timeout posted on mHandler covers the case where no answer comes. When the
 * event arrives it cancels that timeout. If transmit is on, the user must confirm turning it off
 * before the system Bluetooth settings open. bluetoothClosedByUser records whether that confirm
 * path has already opened settings.
 */
package com.albera.xiaoyaRok.business.skill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.car.skill.BlueContractSyncFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.ChannelMessageDispatcher;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.albera.xiaoyaRok.util.LogUtil;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.UiUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BluetoothDetailFragment extends SkillDetailFragment {

    /**
     * Reset to false before each state query and set true only in the dialog's confirm action. The
     * later "closed" event opens settings itself only while this is still false, so settings never
     * open twice for one confirm.
     */
    private boolean bluetoothClosedByUser;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. It only ever holds the timeout runnable, which each
     * removeCallbacksAndMessages(null) call clears.
     */
    private Handler mHandler = new Handler();
    final boolean mIsBluetoothSkill;

    public BluetoothDetailFragment() {
        mIsBluetoothSkill = true;
    }

    /**
     * Stores the bean under the same "ARG_SKILL_BEAN" key that SkillDetailFragment.initUi reads
     * back.
     */
    public static SkillDetailFragment newInstance2(DeviceSkillResponseBean.SkillsBean skillsBean) {
        Bundle args = new Bundle();
        SkillDetailFragment fragment = new BluetoothDetailFragment();
        args.putSerializable("ARG_SKILL_BEAN", skillsBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getLoadingView() {
        View loadingView = View.inflate(getActivity(), R.layout.view_loading_transparent, null);
        TextView stateTextView = (TextView) loadingView.findViewById(R.id.tv_loading_state);
        return loadingView;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // bottom
        View bottomContainer = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_blue_detail_bottom, ((ViewGroup) mContainerView), false);
        // Full width with 12dp below and 16dp on each side, pinned to the bottom centre. The
        // alignment rules only apply if mContainerView lays out its children as a RelativeLayout.
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = UiUtil.dp2px(mContext, 12);
        lp.leftMargin = UiUtil.dp2px(mContext, 16);
        lp.rightMargin = UiUtil.dp2px(mContext, 16);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bottomContainer.setLayoutParams(lp);
        // Calls this class's private disableSkill, not the base class's, so this button queries
        // Bluetooth state instead of closing the skill.
        bottomContainer.findViewById(R.id.tv_to_blue_settings).setOnClickListener(v -> {
            disableSkill();
        });
        bottomContainer.findViewById(R.id.tv_contract_sync).setOnClickListener(v -> openClockList());
        ((ViewGroup) mContainerView).addView(bottomContainer);
        // Hides the base tv_function entry, because contact sync is reached from the bottom bar
        // here.
        mFunctionTextView.setVisibility(View.GONE);
        mFunctionTextView.setText("通讯录");
    }

    @Override
    protected void openClockList() {
        addFragment(new BlueContractSyncFragment());
    }

    private void disableSkill() {
        // The loading view stays up until either the state event or the timeout marks the page OK.
        onPageLoadingCompleted(LoadCompleteType.LOADING);

        // Clears any earlier timeout, so repeated taps leave only one 10,000 ms timeout pending.
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(() -> {
            onPageLoadingCompleted(LoadCompleteType.OK);
            CustomToast.showToast("获取蓝牙发射状态超时");
        }, 10 * 1000);

        bluetoothClosedByUser = false;
        DeviceManager.getInstance().queryBluetoothState((Callback) null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending timeout so it cannot reach the page or show a toast after the view is
        // gone.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBlueOpenState(ChannelMessageDispatcher.BlutoothOpenStateEvent event) {
        LogUtil.debug(LOG_TAG, event.toString());
        // Events that arrive while the UI cannot be updated are ignored, and in that case the
        // timeout is left pending.
        if (canUpdateUi()) {
            mHandler.removeCallbacksAndMessages(null);
            onPageLoadingCompleted(LoadCompleteType.OK);
            if (event.isOpen()) {
                new DialogBuilder(getActivity())
                        .setOutsideTouchCancel(false)
                        .setTitleVisibility(false)
                        .setMessage("使用蓝牙电话功能将不能使用蓝牙发射")
                        .setCancelBtn("取消", () -> {
                        })
                        .setOkBtn("确定", () -> {
                            // Set before switching transmit off, so the "closed" event that may
                            // follow does not open settings a second time.
                            bluetoothClosedByUser = true;
                            DeviceManager.getInstance().switchBluetooth(false, (Callback) null);
                            openBluetoothSettings();
                        })
                        .showConfirm();
            } else {
                CustomToast.showToast("蓝牙发射已关闭");
                if (!bluetoothClosedByUser) {
                    openBluetoothSettings();
                }
            }
        }
    }

    private void openBluetoothSettings() {
        // Uses the system Bluetooth settings action with FLAG_ACTIVITY_NEW_TASK. Exceptions, such
        // as no activity handling the action, are only printed.
        Intent intent = new Intent();
        intent.setAction("android.settings.BLUETOOTH_SETTINGS");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
