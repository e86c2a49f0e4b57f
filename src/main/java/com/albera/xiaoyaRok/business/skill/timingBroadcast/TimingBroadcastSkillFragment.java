/*
 * Screen for the hourly time-announcement skill, showing the skill description, sample phrases, an
 * on/off switch and start and end hour pickers. Loading reads saved hours from preferences. Once
 * the device is online, it checks the firmware version and, if that is new enough, fetches the
 * device's cron setting into the switch and pickers. Turning the switch on or confirming a picker
 * sends a "setup" message with a cron string, and turning it off sends "cancel". Failures arrive
 * by callback or EventBus event, and revertSwitch then undoes a user toggle.
 */
package com.albera.xiaoyaRok.business.skill.timingBroadcast;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.SkillDetailAdapter;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.ChannelMessageDispatcher;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.albera.xiaoyaRok.model.TimeBroadCastBean;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.albera.xiaoyaRok.util.DialogUtil;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.util.cron.CronExpressionEx;
import com.google.gson.Gson;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

import java.text.ParseException;
import java.util.TreeSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TimingBroadcastSkillFragment extends XYBaseActivityLikeFragment {
	public static final String TAG = TimingBroadcastSkillFragment.class.getSimpleName();
	@BindView(R.id.tv_start_time)
	TextView mStartTimeTv;
	@BindView(R.id.tv_hint_content)
	TextView mHintTv;
	@BindView(R.id.tv_end_time)
	TextView mEndTimeTv;
	@BindView(R.id.switch_off)
	Switch mTimingBroadcastSwitch;
	private LinearLayoutManager layoutManager;
	private RecyclerView recyclerView;
	private SkillDetailAdapter skillAdapter;
	private DeviceSkillResponseBean.SkillsBean skillBean = null;
	/**
	 * Both dialogs are replaced by setupTimePickers each time either hour changes.
	 */
	private TimingBroadcastBottomDialog startTimeDialog;
	private TimingBroadcastBottomDialog endTimeDialog;
	/**
	 * Hours of the day; saveTimingTask builds the cron hour field from these two values.
	 */
	private int startHour;
	private int endHour;
	private TimeBroadCastBean.SettingsBean settings;
	/**
	 * Mirrors the switch's checked state as last set through its listener.
	 */
	private boolean switchOn;
	/**
	 * Set true around each programmatic setChecked so the listener updates state without sending a
	 * request.
	 */
	private boolean ignoreSwitchEvent = false;
	/**
	 * True when the last request sent came from a user toggle of the switch, so a failure flips it back.
	 */
	private boolean revertOnFailure = false;

	/**
	 * The skill bean is stored under "ARG_SKILL_BEAN", and initUi reads it back from the
	 * arguments.
	 */
	public static TimingBroadcastSkillFragment newInstance(DeviceSkillResponseBean.SkillsBean skillsBean) {

		TimingBroadcastSkillFragment weatherSkillFragment = new TimingBroadcastSkillFragment();
		Bundle args = new Bundle();
		args.putSerializable("ARG_SKILL_BEAN", skillsBean);
		weatherSkillFragment.setArguments(args);
		return weatherSkillFragment;
	}

	@Override
	protected void initUi(Bundle savedInstanceState) {
		findViewSafe(R.id.tv_function).setVisibility(View.GONE);
		findViewSafe(R.id.iv_function).setVisibility(View.GONE);
		((TextView) findViewSafe(R.id.tv_title)).setText("整点报时");
		// Settings start hidden, and passing false avoids sending a cancel during setup.
		hideTimeSettings(false);
		if (skillBean == null) {
			skillBean = (DeviceSkillResponseBean.SkillsBean) this.getArguments().getSerializable("ARG_SKILL_BEAN");
		}
		if (skillBean != null && skillBean.getDescription() != null) {
			mHintTv.setText(skillBean.getDescription());
		}
		recyclerView = findViewById(R.id.my_recycler_view);
		layoutManager = new LinearLayoutManager(getActivity());
		recyclerView.setLayoutManager(layoutManager);
		skillAdapter = new SkillDetailAdapter(getActivity());
		recyclerView.setAdapter(skillAdapter);
		skillAdapter.setData(skillBean.getSampleWords());
	}

	@Override
	protected View getLoadingView() {
		return View.inflate(getActivity(), R.layout.view_loading_transparent, null);
	}

	private void setupTimePickers() {
		// Each dialog gets the other picker's current hour alongside 0 or 23, so both are rebuilt
		// whenever an hour changes to keep the bounds in step.
		startTimeDialog = new TimingBroadcastBottomDialog(getActivity(), 0, endHour, "开始时间");
		startTimeDialog.setValue(startHour);
		endTimeDialog = new TimingBroadcastBottomDialog(getActivity(), startHour, 23, "结束时间");
		endTimeDialog.setValue(endHour);
		startTimeDialog.setOnItemClickListener(new TimingBroadcastBottomDialog.OnItemClickListener() {
			@Override
			public void onItemSelected(int position) {
			}

			@Override
			public void onConfirm() {
				mStartTimeTv.setText(startTimeDialog.getDisplayText());
				startHour = startTimeDialog.getValue();
				// Rebuilding here passes the new start hour into a fresh end dialog.
				setupTimePickers();
				// A picker change is not a switch toggle, so a failed save leaves the switch as it
				// is.
				revertOnFailure = false;
				// Equal hours are allowed; saveTimingTask then sends a single-hour cron.
				if (startHour <= endHour) {
					saveTimingTask();
				} else {
					CustomToast.showToast("开始时间不能晚于结束时间");
				}
			}
		});

		endTimeDialog.setOnItemClickListener(new TimingBroadcastBottomDialog.OnItemClickListener() {
			@Override
			public void onItemSelected(int position) {
			}

			@Override
			public void onConfirm() {
				mEndTimeTv.setText(endTimeDialog.getDisplayText());
				endHour = endTimeDialog.getValue();
				setupTimePickers();
				revertOnFailure = false;
				if (startHour <= endHour) {
					saveTimingTask();
				} else {
					CustomToast.showToast("开始时间不能晚于结束时间");
				}
			}
		});

	}

	@Override
	protected void initListener() {
		findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
		findViewSafe(R.id.tv_start_time).setOnClickListener(this);
		findViewSafe(R.id.tv_end_time).setOnClickListener(this);
		mTimingBroadcastSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
			switchOn = isChecked;
			// Only user toggles, made while ignoreSwitchEvent is false, mark a request for revert
			// and pass save=true. Programmatic changes just show or hide the rows.
			revertOnFailure = !ignoreSwitchEvent;
			if (isChecked) {
				showTimeSettings(!ignoreSwitchEvent);
			} else {
				hideTimeSettings(!ignoreSwitchEvent);
			}
		});
	}

	private void hideTimeSettings(boolean save) {
		findViewSafe(R.id.v_gap_3).setVisibility(View.GONE);
		findViewSafe(R.id.ll_start_time).setVisibility(View.GONE);
		findViewSafe(R.id.ll_end_time).setVisibility(View.GONE);
		findViewSafe(R.id.v_gap_4).setVisibility(View.GONE);
		if (save) {
			cancelTimingTask();
		}
	}

	private void showTimeSettings(boolean save) {
		findViewSafe(R.id.v_gap_3).setVisibility(View.VISIBLE);
		findViewSafe(R.id.ll_start_time).setVisibility(View.VISIBLE);
		findViewSafe(R.id.ll_end_time).setVisibility(View.VISIBLE);
		findViewSafe(R.id.v_gap_4).setVisibility(View.VISIBLE);
		if (save) {
			saveTimingTask();
		}
	}

	private void cancelTimingTask() {
		// Offline, nothing is sent and the switch keeps the state the user set.
		if (!NetUtil.isNetworkConnected()) {
			onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
		} else {
			TimeBroadCastBean timeBroadCastBean = new TimeBroadCastBean();
			timeBroadCastBean.setAction("cancel");
			onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
			// The success callback does nothing; loading ends when the result event reaches
			// onReceiveScanList.
			QualerixDeviceManager.getInstance().sendMessage("custom_config_time_task", new Gson().toJson(timeBroadCastBean), new Callback<String>() {
				@Override
				public void onSuccessResponse(String s) {
				}

				@Override
				public void onErrorResponse(String errn) {
					revertSwitch();
					onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
				}
			});
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int viewId = view.getId();
		if (viewId == R.id.iv_menu_btn) {
			finish();
		}
		if (viewId == R.id.tv_start_time) {
			// The dialogs exist only after setupTimePickers has run, which loadTimeFromPrefs does
			// during loadData.
			startTimeDialog.setCanceledOnTouchOutside(true);
			startTimeDialog.show();
		}
		if (viewId == R.id.tv_end_time) {
			endTimeDialog.setCanceledOnTouchOutside(true);
			endTimeDialog.show();
		}
	}

	@Override
	protected boolean shouldPingDevice() {
		return true;
	}

	@Override
	protected void loadData() {
		// Hours and dialogs are prepared before the base loading runs, so the pickers hold saved
		// or default values.
		loadTimeFromPrefs();
		super.loadData();
	}

	private void loadTimeFromPrefs() {
		// Without saved values, start defaults to 10 and end to 20.
		startHour = SharedPreferenceManager.getIntInFile("xiaoya_sp", "timing_broadcast_start_time_key", 10);
		endHour = SharedPreferenceManager.getIntInFile("xiaoya_sp", "timing_broadcast_end_time_key", 20);
		setupTimePickers();
	}

	@Override
	protected void onDeviceOnline() {
		// The version check gates fetching; older firmware never gets the settings request.
		checkDeviceVersion();
	}

	private void fetchTimingSettings() {
		QualerixDeviceManager.getInstance().getServiceInfo("custom_config", "custom_config_time_task", new Callback<String>() {
			@Override
			public void onSuccessResponse(String s) {
				if (getActivity() == null) {
					return;
				}
				// Resetting first means a JSON exception leaves null and falls into the else
				// branch.
				settings = null;

				try {
					settings = new Gson().fromJson(s, TimeBroadCastBean.SettingsBean.class);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (settings != null && !StringUtil.isEmpty(settings.getTime())) {
					// Only the exact value "open" counts as on.
					switchOn = "open".equals(settings.getSwitchX());
					ignoreSwitchEvent = true;
					mTimingBroadcastSwitch.setChecked(switchOn);
					ignoreSwitchEvent = false;
					CronExpressionEx expression = null;
					try {
						expression = new CronExpressionEx(settings.getTime());
						// The smallest and largest values in the returned set become the start and
						// end hours; a set holding 8 through 22 gives 8 and 22. A parse error
						// keeps the current hours.
						TreeSet<Integer> set = (TreeSet<Integer>) expression.getFieldSet();
						if (set.size() >= 1) {
							startHour = set.first();
							endHour = set.last();
							setupTimePickers();
						}
					} catch (ParseException e) {
						e.printStackTrace();
					}
				} else {
					// With no usable setting, the switch is turned off silently, hours come from
					// preferences, and the rows are hidden without sending a cancel.
					settings = null;
					ignoreSwitchEvent = true;
					mTimingBroadcastSwitch.setChecked(false);
					ignoreSwitchEvent = false;
					switchOn = false;
					loadTimeFromPrefs();
					hideTimeSettings(false);
				}
				// Both branches end by syncing the dialogs and labels with the final hours.
				startTimeDialog.setValue(startHour);
				endTimeDialog.setValue(endHour);
				mStartTimeTv.setText(startTimeDialog.getDisplayText());
				mEndTimeTv.setText(endTimeDialog.getDisplayText());
				onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
			}

			@Override
			public void onErrorResponse(String errn) {
				if (getActivity() == null) {
					return;
				}
				CustomToast.showToast(errn);
				onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
			}
		});
	}

	private void checkDeviceVersion() {
		SDKDevice device = QualerixDeviceManager.getInstance().getCurrentDevice();
		// With no current device, no request is sent and the loading state is left unchanged.
		if (device != null) {
			Log.i(TAG, "checkStartTime=" + System.currentTimeMillis());
			QualerixDeviceManager.getInstance().getVersionInfo(device.getDeviceId(),
					(QualerixEventHandler.QualerixEventCallBack<VersionInfo>) versionInfo -> {
						if (getActivity() == null) {
							return;
						}
						Log.i(TAG, "checkEndTime=" + System.currentTimeMillis());
						// The result touches views and dialogs, so it is handled on the UI thread.
						getActivity().runOnUiThread(() -> {
							// The second dash-separated part is parsed as an integer and compared
							// with the minimum build. With no dash, only the loading state ends.
							String[] split = versionInfo.getCurrentVersion().split("-");
							if (split.length >= 2) {
								int version = Integer.valueOf(split[1]);
								// For example, a current version "x-20180801" gives 20180801,
								// which is below the threshold. Loading ends, and the update
								// dialog receives finishFragment as its action.
								if (version >= 20180925) {
									fetchTimingSettings();
								} else {
									onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
									DialogUtil.showUpdateDeviceDialog(getActivity(), new Runnable() {
										@Override
										public void run() {
											finishFragment();
										}
									});
								}
							} else {
								onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
							}

							Log.i(TAG, "VersionInfo=" + versionInfo);
						});
					}, new IChannelPublishCallback() {
						@Override
						public void onSucceed() {
						}

						@Override
						public void onFailed() {
							// A failed publish ends loading and shows the failure toast; no
							// settings are fetched.
							onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
							CustomToast.showToast(getString(R.string.device_msg_set_failure));
						}
					});
		}
	}

	private void saveTimingTask() {
		if (!NetUtil.isNetworkConnected()) {
			onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
		} else {
			String timeSttrings = null;
			// For example, start 8 and end 22 give "0 0 8-22 * * ?", and start and end both 9 give
			// "0 0 9 * * ?". A negative start leaves the string null, so nothing is sent.
			if (startHour >= 0 && startHour != endHour) {
				timeSttrings = "0 0 " + startHour + "-" + endHour + " * * ?";
			}
			if (startHour >= 0 && startHour == endHour) {
				timeSttrings = "0 0 " + startHour + " * * ?";
			}
			if (!StringUtil.isEmpty(timeSttrings)) {
				TimeBroadCastBean timeBroadCastBean = new TimeBroadCastBean();
				timeBroadCastBean.setAction("setup");
				TimeBroadCastBean.SettingsBean settingsBean = new TimeBroadCastBean.SettingsBean();
				settingsBean.setTime(timeSttrings);
				settingsBean.setSwitchX("open");
				timeBroadCastBean.setSettings(settingsBean);
				// Loading stays on until the result event or the error callback ends it.
				onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
				QualerixDeviceManager.getInstance().sendMessage("custom_config_time_task", new Gson().toJson(timeBroadCastBean), new Callback<String>() {
					@Override
					public void onSuccessResponse(String s) {
					}

					@Override
					public void onErrorResponse(String errn) {
						revertSwitch();
						onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
					}
				});
			}
		}
	}

	@Override
	public int getContainerLayoutId() {
		return R.layout.fragment_skill_timing_broadcast;
	}

	@Override
	protected boolean useEventBus() {// 是否绑定EventBus
		return true;
	}

	/**
	 * Device result event. A missing or failed result flips the switch back when the request came
	 * from a switch toggle, and loading ends in either case.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReceiveScanList(ChannelMessageDispatcher.TimingBroadcastSetResultEvent event) {
		LogUtil.log(TAG, event.toString());
		TimeBroadCastBean broadcastBean = event.getBroadcastBean();
		if (broadcastBean == null || !broadcastBean.isSuccess()) {
			revertSwitch();
		}
		onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
	}

	private void revertSwitch() {
		// Failures from picker edits, or from a request whose flag was cleared, leave the switch
		// unchanged.
		if (!revertOnFailure) {
			return;
		}
		ignoreSwitchEvent = true;
		// switchOn holds the value the user toggled to, so negating it restores the previous
		// state. The listener then sets switchOn to the restored value, hides or shows the rows
		// without saving, and clears revertOnFailure, so a later failure does not flip the switch
		// again.
		mTimingBroadcastSwitch.setChecked(!switchOn);
		ignoreSwitchEvent = false;
	}

}
