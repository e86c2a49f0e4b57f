/*
 * Failure screen for device setup that offers retry, exit and more help. It stays registered as a
 * DeviceManager callback from onCreate to onDestroy. When a device list arrives, it cancels any
 * timer, opens the main activity and closes the current one. Retry starts the network setup
 * activity for device type 1 and finishes this activity.
 */
package com.albera.xiaoyaRok.business.car.wifiset;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.business.wifiset.ConnectFailHelpFragment;
import com.albera.xiaoyaRok.business.wifiset.NetSetActivity;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.model.Device;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.ximalaya.xiaoya.usertracker.UserTracking;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class UnknownDeviceFragment extends XYBaseActivityLikeFragment implements DeviceManager.Callback
{
	/**
	 * The timer and the task are set and cleared together, and cancelTimers checks only timerTask.
	 */
	private Timer timer;
	private TimerTask timerTask;
	
	@Override
	protected void initUi(Bundle savedInstanceState)
	{
		findViewSafe(R.id.btn_reconnect).setOnClickListener(this);
		findViewSafe(R.id.btn_quit).setOnClickListener(this);
		findViewSafe(R.id.tv_more_help).setOnClickListener(this);
		findViewSafe(R.id.iv_back).setOnClickListener(this);
	}
	
	@Override
	protected void initListener()
	{
	
	}
	
	@Override
	protected void loadData()
	{
	
	}
	
	@Override
	public int getContainerLayoutId()
	{
		return R.layout.fra_connect_fail_car;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		DeviceManager.getInstance().addCallback(this);
	}
	
	@Override
	public void onDestroy()
	{ 
		super.onDestroy();
		DeviceManager.getInstance().removeCallback(this);
	}
	
	@Override
	public void onResume()
	{
 		super.onResume();
	}
	
	@Override
	public void onPause()
	{
 		super.onPause();
 		// Any pending timer work stops when the screen pauses.
 		cancelTimers();
	}
	
	private void cancelTimers()
	{
		// Both references are set to null after cancelling, so a second call does nothing. A
		// cancelled Timer cannot be reused and has to be created again.
		if (timerTask != null)
		{
			timerTask.cancel();
			timer.cancel();
			timerTask = null;
			timer = null;
		}
	}
	
	@Override
	public void onCachedDevices(List<Device> list)
	{
	
	}
	
	@Override
	public void onDevicesUpdated(List<Device> list)
	{
		// Any timer is stopped first, and then the main activity replaces this one. The finish
		// call is skipped when the fragment is already detached.
		cancelTimers();
		startActivity(new Intent(mContext, XYMainActivity.class));
		if(getActivity()!=null){
			getActivity().finish();
		}
	}
	
	@Override
	public void onDeviceNotFound()
	{
	
	}
	
	@Override
	public void onDeviceListFailed()
	{
	
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// Exit and back both finish the host activity, but only exit logs a tracking event.
			case R.id.btn_quit:
				new UserTracking("set_failed")
						.withItem("exit")
						.trackEvent("click");
				// fall through
			case R.id.iv_back:
				getActivity().finish();
				break;
			case R.id.tv_more_help:
				new UserTracking("set_failed")
						.withItem("more_help")
						.trackEvent("click");

				new UserTracking("set_failed_help")
						.withPrevPage("set_failed")
						.withPrevItem("more_help")
						.trackEvent("pageView");

				startFragmentWithAnim(ConnectFailHelpFragment.class, 0, 0);
				break;
			case R.id.btn_reconnect:
				new UserTracking("set_failed")
						.withItem("again")
						.trackEvent("click");
				// finish true closes this activity after setup is launched, and addBluType false
				// is sent in the bundle.
				openNetSetupFlow(true, false);
				break;
			default:
				break;
		}
	}
	
	private void startNetSetActivity(Context context, boolean finish, boolean addBluType)
	{
		Bundle bundle = new Bundle();
		bundle.putBoolean("addBluType", addBluType);
		// The device type is fixed at 1 here, whatever type led to this screen.
		bundle.putInt("deviceTypeKey", 1);

		ActivityUtil.startActivityWithBundle(context, NetSetActivity.class, bundle);
		if (finish)
		{
			getActivity().finish();
		}
	}
	
	protected void openNetSetupFlow(boolean finish, boolean addBluType)
	{
		startNetSetActivity(mContext, finish, addBluType);
	}
}
