/*
 * Builds the form from the alarm passed in, or from a new AlarmBean, and writes the form back into
 * that same object on save. The object then goes to QualerixAlarmManager as an add or an update.
 * The ringtone picker gets the same alarm and reports its choice through onFragmentFinish, since
 * this class is its finish listener. Results from the device callbacks reach the UI through
 * runOnUiThread.
 */
package com.albera.xiaoyaRok.business.skill.clock;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.ClockFrequencyAdapter;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAlarmManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.model.AlarmBean;
import com.albera.xiaoyaRok.model.StarBellList;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.util.TimeUtil;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import java.util.Arrays;
import java.util.Calendar;

/**
 * Adds (mode 0) or edits (mode 1) an alarm of the current device: time, repeat type, ringtone
 * (picked in ClockStarBellFragment) and tag. A successful save finishes with the argument true,
 * so the list reloads.
 */
public class ClockEditFragment extends XYBaseActivityLikeFragment implements IFragmentFinish {

    public static final String logTag = ClockEditFragment.class.getSimpleName();
    private int mode;
    private AlarmBean alarmBean;
    private TimePicker timePicker;
    private ClockFrequencyAdapter frequencyAdapter;
    private TextView ringView;
    private EditText tagView;

    public static ClockEditFragment newInstance(IFragmentFinish fragmentFinish, int mode, AlarmBean alarmBean) {
        ClockEditFragment fragment = new ClockEditFragment();
        fragment.setFragmentFinishListener(fragmentFinish);
        // Any mode other than 0 saves as an update.
        fragment.mode = mode;
        // A null alarm starts from a new AlarmBean, so the form always has an object to read and
        // fill.
        fragment.alarmBean = alarmBean == null ? new AlarmBean() : alarmBean;
        // Attaches the ext map to the alarm, so the ringtone set later is kept.
        fragment.alarmBean.setAlarmTag(fragment.alarmBean.getAlarmTag());
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The header's function icon is hidden, and its text becomes the save button.
        findViewSafe(R.id.iv_function).setVisibility(View.GONE);
        ((TextView) findViewSafe(R.id.tv_function)).setText("保存");
        ((TextView) findViewSafe(R.id.tv_title)).setText(mode == 0 ? "添加闹钟" : "编辑闹钟");

        timePicker = (TimePicker) findViewById(R.id.tp_clock_time);
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(alarmBean.getAlarm().getHour());
        timePicker.setCurrentMinute(alarmBean.getAlarm().getMinute());

        RecyclerView frequencyList = (RecyclerView) findViewById(R.id.rv_clock_frequency);
        frequencyList.setLayoutManager(new LinearLayoutManager(getActivity()));
        frequencyAdapter = new ClockFrequencyAdapter(getActivity());
        String repeatType = alarmBean.getAlarm().getRepeatType();
        // A null repeat type selects "", the first entry of the list below.
        frequencyAdapter.setSelectedFrequency(repeatType == null ? "" : repeatType);
        frequencyList.setAdapter(frequencyAdapter);
        // The order here is the row order shown.
        frequencyAdapter.setFrequencies(Arrays.asList("", "DAY", "WEEKDAY", "WEEKEND", "D1", "D2", "D3", "D4", "D5", "D6", "D7"));

        ringView = (TextView) findViewById(R.id.tv_clock_ring);
        showRing();
        tagView = (EditText) findViewById(R.id.et_clock_tag);
        tagView.setText(alarmBean.getAlarmTag());
    }

    private void showRing() {
        // An empty title, even with a ringtone set, shows the default label.
        ringView.setText(StringUtil.isEmpty(alarmBean.getRingtoneTitle()) ? "默认铃声" : alarmBean.getRingtoneTitle());
    }

    @Override
    protected void initListener() {
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
        findViewSafe(R.id.tv_function).setOnClickListener(this);
        findViewSafe(R.id.rl_clock_ring).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_skill_clock_edit;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // These are separate checks, but each view id matches at most one branch.
        if (v.getId() == R.id.iv_menu_btn) {
            finish();
        }
        if (v.getId() == R.id.tv_function) {
            save();
        }
        if (v.getId() == R.id.rl_clock_ring) {
            // Passes this alarm, and this fragment as the finish listener.
            addFragment(ClockStarBellFragment.newInstance(this, alarmBean));
        }
    }

    /**
     * The chosen star bell becomes the ringtone; its index is kept as the ringtone id, which the
     * bell list selects again next time.
     */
    @Override
    public void onFragmentFinish(Class<?> cls, Object... args) {
        // Any other source, or an argument of another type, is ignored.
        if (cls == ClockStarBellFragment.class && args != null && args.length > 0
                && args[0] instanceof StarBellList.StarBellBean) {
            StarBellList.StarBellBean bell = (StarBellList.StarBellBean) args[0];
            alarmBean.setRingtone(bell.getTrack_url());
            alarmBean.setRingtoneTitle(bell.getTrack_title());
            alarmBean.setRingtoneId(String.valueOf(bell.getIdX()));
            showRing();
        }
    }

    private void save() {
        // Nothing in the alarm changes until a device exists.
        if (!QualerixDeviceManager.getInstance().hasCurrentDevice()) {
            CustomToast.showToast("请先添加设备");
            return;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
        // Seconds are cleared, and the date stays today until the check below.
        calendar.set(Calendar.SECOND, 0);
        // A one-off alarm time already past today rings tomorrow.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            // For example, at 08:30 a picked 07:00 becomes 07:00 tomorrow, while 09:00 stays
            // today.
            calendar.add(Calendar.DATE, 1);
        }
        TimeUtil.setAlarmTime(alarmBean, calendar.getTimeInMillis());
        alarmBean.setRepeatType(frequencyAdapter.getSelectedFrequency());
        // A blank or whitespace-only tag saves as "闹钟"; otherwise the trimmed text is kept.
        alarmBean.setAlarmTag(tagView.getText().toString().trim().isEmpty() ? "闹钟" : tagView.getText().toString().trim());

        // getCurrentDevice is read only after hasCurrentDevice passed at the top.
        String deviceId = QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId();
        IChannelPublishCallback callback = new IChannelPublishCallback() {
            @Override
            public void onSucceed() {
                // A null activity means the page has left its host, and the result is dropped.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> {
                        // The finish argument true is set before finishing, so the listener sees a
                        // successful save.
                        setFinishArgs(true);
                        finishFragment();
                    });
                }
            }

            @Override
            public void onFailed() {
                // On failure the page stays open with its inputs, so the user can retry.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> CustomToast.showToast("闹钟保存失败"));
                }
            }
        };
        if (mode == 0) {
            QualerixAlarmManager.getInstance().addAlarm(deviceId, alarmBean, callback);
        } else {
            QualerixAlarmManager.getInstance().updateAlarm(deviceId, alarmBean, callback);
        }
    }
}
