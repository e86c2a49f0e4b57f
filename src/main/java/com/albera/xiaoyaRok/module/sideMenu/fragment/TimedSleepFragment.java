/*
 * Shows a timed-sleep screen with a one-hour switch, a timed-sleep switch and start/end time rows,
 * each opened through a NightTimeBottomDialog. The timed-sleep switch shows or hides the time rows
 * and their dividers together. Picker selections go straight into the text views. loadData seeds
 * the text and pickers with fixed times. The times live only in the views and pickers; no field
 * holds them.
 */
package com.albera.xiaoyaRok.module.sideMenu.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;
import com.albera.xiaoyaRok.module.sideMenu.view.NightTimeBottomDialog;
import com.albera.xiaoyaRok.util.DecimalUtil;

public class TimedSleepFragment extends WithTitleFragment {

    @BindView(R.id.switch_sleep_one_hour)
    Switch switchSleepOneHour;
    @BindView(R.id.switch_timed_sleep)
    Switch switchTimedSleep;
    @BindView(R.id.tv_start_time)
    TextView tvStartTime;
    @BindView(R.id.tv_end_time)
    TextView tvEndTime;
    @BindView(R.id.tv_sleep_one_hour_tip)
    TextView tvSleepOneHourTip;
    @BindView(R.id.tv_sleeping_tip)
    TextView tvSleepingTip;
    @BindView(R.id.ll_start_time)
    LinearLayout llStartTime;
    @BindView(R.id.ll_end_time)
    LinearLayout llEndTime;
    @BindView(R.id.divider_start_time)
    View dividerStartTime;
    @BindView(R.id.divider_end_time)
    View dividerEndTime;
    @BindView(R.id.iv_function)
    ImageView ivFunction;
    @BindView(R.id.iv_menu_btn)
    ImageView ivMenuBtn;
    @BindView(R.id.ll_device_online)
    LinearLayout llDeviceOnline;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.tv_divider)
    View tvDivider;
    @BindView(R.id.tv_function)
    TextView tvFunction;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private NightTimeBottomDialog startTimeDialog;
    private NightTimeBottomDialog endTimeDialog;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        setTitle2("定时关闭");
    }

    @Override
    protected void initListener() {
        switchSleepOneHour.setOnCheckedChangeListener((switchButton, isOn) -> {

        });

        // Rows and dividers are toggled as one group, so the layout never shows a divider without
        // its row.
        switchTimedSleep.setOnCheckedChangeListener((switchButton, isOn) -> {
            if (isOn) {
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
        });

        startTimeDialog = new NightTimeBottomDialog(getActivity());
        startTimeDialog.setOnItemClickListener(new NightTimeBottomDialog.OnItemClickListener() {
            @Override
            public void onTimeSelected(int hour, int min) {
                // Unlike the night-mode screen, each selection updates the text at once, without
                // waiting for a save. For example, choosing 8 and 5 writes the two formatted
                // numbers joined by a colon.
                String formattedText = DecimalUtil.formatTwoDigits(hour);
                String formattedText1 = DecimalUtil.formatTwoDigits(min);
                tvStartTime.setText(formattedText + ":" + formattedText1);
            }

            @Override
            public void onSave() {

            }
        });

        endTimeDialog = new NightTimeBottomDialog(getActivity());
        endTimeDialog.setOnItemClickListener(new NightTimeBottomDialog.OnItemClickListener() {
            @Override
            public void onTimeSelected(int hour, int min) {
                String formattedText = DecimalUtil.formatTwoDigits(hour);
                String formattedText1 = DecimalUtil.formatTwoDigits(min);
                tvEndTime.setText(formattedText + ":" + formattedText1);
            }

            @Override
            public void onSave() {

            }
        });
    }

    @Override
    protected void loadData() {
        // Text and pickers get the same values, so each picker first opens at the time shown.
        // Nothing here depends on the network or a device.
        tvStartTime.setText("11:30");
        tvEndTime.setText("08:30");
        startTimeDialog.setTime(11, 30);
        endTimeDialog.setTime(8, 30);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_timed_sleep;
    }

    @OnClick({R.id.tv_start_time, R.id.tv_end_time})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_start_time:
                // The picker is not re-synced from the text before showing, so it reopens at its
                // own last selection.
                startTimeDialog.setCanceledOnTouchOutside(true);
                startTimeDialog.show();
                break;
            case R.id.tv_end_time:
                endTimeDialog.setCanceledOnTouchOutside(true);
                endTimeDialog.show();
                break;
        }
    }
}
