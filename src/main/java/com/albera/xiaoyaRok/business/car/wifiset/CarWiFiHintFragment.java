/*
 * Shows a hint screen for joining the device hotspot, with a title chosen by the device type in
 * its arguments. When it is opened with the manual flag, it opens the system Wi-Fi settings
 * shortly after setup. The set-network row passes the connect type and device type on to the FM
 * sender screen, and a help dialog covers power problems.
 */
package com.albera.xiaoyaRok.business.car.wifiset;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.manager.WiFiHelper;
import com.albera.xiaoyaRok.view.DeviceStateHelpDialog;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;

public class CarWiFiHintFragment extends XYBaseActivityLikeFragment
{

	private FrameLayout setNetworkLayout;
	private DeviceStateHelpDialog helpDialog;
	private TextView titleView;
	private int deviceType;
	private String connectType;
	
	@Override
	protected void initUi(Bundle savedInstanceState)
	{
		setNetworkLayout = findViewSafe(R.id.fl_set_network);
		titleView = findViewSafe(R.id.tv_title);
		findViewSafe(R.id.iv_back).setOnClickListener(this);
		helpDialog = new DeviceStateHelpDialog(getContext());
		
		// 手动进入时，才打开热点设置
		Bundle bundle = getArguments();
		// Without arguments, deviceType stays 0 and connectType stays null, so no title is set and
		// both are forwarded as they are.
		if (bundle != null)
		{
			boolean isManual = bundle.getBoolean("extra_manual");
			deviceType = bundle.getInt("deviceTypeKey");
			connectType = bundle.getString("EXTRA_CONNECT_TYPE");
			if (isManual)
			{
				// Posting with a 150 ms delay runs the settings call after initUi has returned,
				// not during it.
				mContainerView.postDelayed(() -> openWifiSettings(), 150);
			}
		}
		// Only types 1 and 2 change the title. Any other value keeps the layout's own text.
		switch (deviceType)
		{
			case 1: // 晓雅汽车
				titleView.setText(R.string.car_wifi_connect2);
				break;
			case 2: // 海拉汽车
				titleView.setText(R.string.hella_wifi_connect2);
				break;
			default:
				break;
		}
	}
	
	@Override
	protected void initListener()
	{
		setNetworkLayout.setOnClickListener(this);
		findViewSafe(R.id.tv_power_error).setOnClickListener(this);
	}
	
	private void openWifiSettings()
	{
		WiFiHelper.getInstance().openWifiSettings(getActivity());
	}
	
	@Override
	protected void loadData()
	{
	}
	
	@Override
	public int getContainerLayoutId()
	{
		return R.layout.fra_car_wifi_hint;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		StatusBarManager.setStatusBarColor(getWindow(), true);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.fl_set_network:
			{
				Bundle bundle = new Bundle();
				bundle.putString("EXTRA_CONNECT_TYPE", connectType);
				bundle.putInt("deviceTypeKey", deviceType);
				startFragmentWithArgs(CarFmSenderFragment.class, bundle);
				break;
			}
			case R.id.tv_power_error:
			{
				if (helpDialog != null)
				{
					// Checking isShowing stops repeated taps from calling show on a dialog that is
					// already visible.
					if (!helpDialog.isShowing())
					{
						helpDialog.show();
					}
				}
				break;
			}
			case R.id.iv_back:
				finishFragment();
				break;
			default:
				break;
		}
	}
}
