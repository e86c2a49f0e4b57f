/*
 * Lists the user's bound speakers as a row of DeviceView items followed by one add-device item,
 * and runs actions on the chosen speaker. The selection lives in QualerixDeviceManager and is
 * mirrored in selectedDevice. loadData shows the cached list or calls fetchDevices. Either way the
 * list ends in showDevices, which rebuilds the row, settles the selection and calls
 * refreshSelectedInfo to fill the name, Wi-Fi and location fields. onClick sends the row taps to
 * rename, info, unbind, reset and update flows, and most of these end in another fetchDevices.
 * When the list is empty, or only holds the device that was just reset, goHome opens
 * SplashActivity.
 */
package com.albera.xiaoyaRok.module.sideMenu.devicemanager.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.activity.SplashActivity;
import com.albera.xiaoyaRok.application.XYApplication;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.fragment.base.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.module.sideMenu.devicemanager.dialog.LocationSelectDialog;
import com.albera.xiaoyaRok.module.sideMenu.devicemanager.view.AddDeviceView;
import com.albera.xiaoyaRok.module.sideMenu.devicemanager.view.DeviceView;
import com.albera.xiaoyaRok.qualerix.QualerixDeviceManager;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import java.util.List;
import java.util.Objects;

/**
 * Side-menu page listing the bound speakers and acting on the selected one: rename, switch
 * network, location, info, unbind, factory reset and update. The selection is kept in
 * QualerixDeviceManager and mirrored in selectedDevice.
 */
public class DeviceManagerFragment extends XYBaseActivityLikeFragment implements IFragmentFinish, LocationSelectDialog.OnSelectLocationListener
{
    /**
     * Tag passed to LogUtil.isNullAndLog each time selectedDevice is checked for null.
     */
    public static final String TAG = DeviceManagerFragment.class.getSimpleName();


    /**
     * Local copy of the manager's selection. Null means nothing is chosen: onClick then ignores
     * device actions, and the next showDevices picks a device itself.
     */
    private SDKDevice selectedDevice = null;
    /**
     * Set only after a factory-reset command is published successfully. From then on showDevices
     * leaves that device id out of the row, and leaves for the splash if it is the only device
     * listed.
     */
    private SDKDevice factoryResetDevice = null;
    /**
     * Built once in initUi with this fragment as its listener, so the location row only has to
     * refresh and show it.
     */
    private LocationSelectDialog locationDialog = null;
    /**
     * Set by the add-device item. It makes the next onResume and loadData fetch a fresh list
     * instead of showing the cache.
     */
    private boolean reloadPending = false;

    private TextView deviceNameView;
    private TextView wifiNameView;
    private TextView locationView;
    private LinearLayout deviceListLayout;

    @Override
    protected void initUi(Bundle bundle)
    {
        setShowLoading(false);
        deviceNameView = (TextView) findView(R.id.tv_device_name);
        wifiNameView = (TextView) findView(R.id.tv_wifi_name);
        locationView = (TextView) findView(R.id.tv_device_location);
        deviceListLayout = (LinearLayout) findView(R.id.ll_device_list);
        // Starts from the manager's stored selection so the device chosen earlier stays
        // highlighted; this may be null.
        selectedDevice = QualerixDeviceManager.getInstance().getSelectedDevice();
        // The dialog must exist before initListener wires the location row, because that click
        // calls it without a null check.
        locationDialog = new LocationSelectDialog(getActivity());
        locationDialog.setOnSelectLocationListener(this);
        initTitleBar();
    }

    private void initTitleBar()
    {
        ((TextView) findViewById(R.id.tv_title)).setText("我的音箱");
        (findViewById(R.id.iv_function)).setVisibility(View.GONE);
        (findViewById(R.id.tv_function)).setVisibility(View.GONE);
        // The menu button is routed through onClick, which lets it through even with no selection
        // and closes the page.
        findView(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    protected void initListener()
    {
        // All seven device rows share onClick. Their actions are skipped while selectedDevice is
        // null.
        findView(R.id.rl_device_name).setOnClickListener(this);
        findView(R.id.rl_switch_network).setOnClickListener(this);
        findView(R.id.rl_device_location).setOnClickListener(this);
        findView(R.id.rl_device_info).setOnClickListener(this);
        findView(R.id.rl_device_unbind).setOnClickListener(this);
        findView(R.id.rl_device_recovery).setOnClickListener(this);
        findView(R.id.rl_device_update).setOnClickListener(this);
    }

    @Override
    protected void loadData()
    {
        // After add device, the cache may be stale, so the list is always fetched. The flag is
        // cleared as soon as the asynchronous request starts, not when it completes.
        if (reloadPending)
        {
            fetchDevices();
            reloadPending = false;
        }
        else
        {
            // The cache is tried first. A fetch happens only when the cache is null or empty.
            if (!showCachedDevices())
            {
                fetchDevices();
            }
        }
    }

    /**
     * Returns true only when the cache held at least one device and that list has already been
     * drawn by showDevices.
     */
    private boolean showCachedDevices()
    {
        List<SDKDevice> deviceList = QualerixDeviceManager.getInstance().getCachedDevices();
        if (deviceList != null && deviceList.size() > 0)
        {
            showDevices(deviceList);
            return true;
        }
        else
        {
            return false;
        }
    }

    private void fetchDevices()
    {
        // Shows the loading state first. Both outcomes end it: success through showDevices, and
        // failure through the network-error state.
        onPageLoadingCompleted(LoadCompleteType.LOADING);
        QualerixDeviceManager.getInstance().requestDeviceList(new QualerixDeviceManager.OnDeviceInfoGotListener()
        {
            @Override
            public void onDeviceInfoGot(List<SDKDevice> list)
            {
                showDevices(list);
            }

            @Override
            public void onFailed()
            {
                // On failure the page shows the network-error state and the existing row is left
                // as it was.
                onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
            }
        });
    }

    private void showDevices(List<SDKDevice> list)
    {
        if (list != null && list.size() > 0)
        {
            // If the only device left is the one just reset, there is nothing to manage. For
            // example, with list [A] and factoryResetDevice A, the page completes and goHome(true,
            // false) finishes the activity.
            if (list.size() == 1 && factoryResetDevice != null && Objects.equals(list.get(0).getDeviceId(), factoryResetDevice.getDeviceId()))
            {
                onPageLoadingCompleted(LoadCompleteType.OK);
                goHome(true, false);
                return;
            }
            // The row is cleared and rebuilt on every call, so repeated fetches do not stack
            // duplicate views.
            deviceListLayout.removeAllViews();
            for (SDKDevice device : list)
            {
                // With no selection and no reset pending, the first listed device becomes the
                // selection. Because selectedDevice is then non-null, later devices do not
                // overwrite it. For list [A, B], A is chosen.
                if (factoryResetDevice == null && selectedDevice == null)
                {
                    QualerixDeviceManager.getInstance().setSelectedDevice(device);
                    selectedDevice = device;
                }
                //刚刚重置过
                if (factoryResetDevice != null && factoryResetDevice.getDeviceId().equals(device.getDeviceId()))
                    continue;
                // Each device view starts unselected and is highlighted only if the condition
                // below matches.
                DeviceView view = new DeviceView(XYApplication.getMyApplicationContext());
                view.setSelected(false);
                // A device is highlighted if it has the selected id, or, just after a reset with
                // no selection, if it is the first device other than the reset one. For example,
                // after resetting A with list [A, B, C], A is skipped and B is selected; C then
                // fails both tests. The list's object also replaces selectedDevice, so later reads
                // use fresh nick and SSID data.
                if ((selectedDevice != null && device.getDeviceId().equals(selectedDevice.getDeviceId()))
                    || (factoryResetDevice != null && !Objects.equals(device.getDeviceId(), factoryResetDevice.getDeviceId()) && selectedDevice == null))
                {
                    view.setSelected(true);
                    selectedDevice = device;
                    QualerixDeviceManager.getInstance().setSelectedDevice(selectedDevice);
                }
                // Tapping a device stores it as the manager's selection, reads it back, and
                // refetches so the highlight and info fields redraw from the new list.
                view.setOnClickListener((v) ->
                {
                    setShowLoading(true);
                    QualerixDeviceManager.getInstance().setSelectedDevice(device);
                    selectedDevice = QualerixDeviceManager.getInstance().getSelectedDevice();
                    fetchDevices();
                });
                deviceListLayout.addView(view);
            }
            // The add-device item is always appended last. Its id lets it pass the null-selection
            // guard in onClick.
            AddDeviceView view = new AddDeviceView(XYApplication.getMyApplicationContext());
            view.setId(R.id.addDeviceView);
            view.setOnClickListener(this);
            deviceListLayout.addView(view);

            // Runs after the loop so the info fields use the final selection.
            refreshSelectedInfo();
            onPageLoadingCompleted(LoadCompleteType.OK);
        }
        else
        {
            // A null or empty list sends the user to the splash and finishes the hosting activity.
            onPageLoadingCompleted(LoadCompleteType.OK);
            goHome(true, false);
        }
    }

    private void refreshSelectedInfo()
    {
        // With no selection this logs and returns, leaving the fields showing their previous text.
        if (LogUtil.isNullAndLog(TAG, "mSelectedDevice", selectedDevice))
            return;
        deviceNameView.setText(selectedDevice.getDeviceNick());
        wifiNameView.setText(selectedDevice.getBasic_info().getSsid());
        // The location is fetched on every refresh and arrives asynchronously. The result is
        // stored on the device object before it is displayed.
        QualerixDeviceManager.getInstance().getDeviceLocation(selectedDevice.getDeviceId(), new Callback<RKDeviceLocation>()
        {
            @Override
            public void onSuccess(RKDeviceLocation location)
            {
                // This is re-checked because unbind or reset may have cleared the selection while
                // the request was pending.
                if (selectedDevice != null)
                {
                    selectedDevice.setLocation(location);
                    String province = selectedDevice.getLocation().getProvince();
                    if (!StringUtil.isEmpty(province))
                    {
                        // The text joins province, city and district with single spaces; for
                        // example P, C and D give "P C D". An empty province blanks the field
                        // instead.
                        StringBuilder builder = new StringBuilder(province).append(" ").append(selectedDevice.getLocation().getCity()).append(" ").append(selectedDevice.getLocation().getDistrict());
                        locationView.setText(builder.toString());
                    }
                    else
                        locationView.setText("");
                }
            }

            @Override
            public void onFailure(String errMsg)
            {
                // On failure the location field is blanked, not left showing an older device's
                // location.
                locationView.setText("");
            }
        });

    }

    @Override
    public int getContainerLayoutId()
    {
        return R.layout.fra_device_manager;
    }


    @Override
    public void onClick(View v)
    {
        // Clicks that act on a device are ignored while no device is selected; the menu button,
        // add device and refresh still work.
        if (selectedDevice != null || v.getId() == R.id.iv_menu_btn || v.getId() == R.id.addDeviceView || v.getId() == R.id.btn_refresh)
        {
            switch (v.getId())
            {
                case R.id.iv_menu_btn:
                    // Closes this page; this is one of the three clicks allowed without a
                    // selection.
                    finish();
                    break;
                case R.id.rl_device_name:
                {
                    if (!LogUtil.isNullAndLog(TAG, "mSelectedDevice", selectedDevice))
                    {
                        Bundle bundle = new Bundle();
                        bundle.putString("qualerixDeviceIdKey", selectedDevice.getDeviceId());
                        bundle.putString("qualerixDeviceNickKey", selectedDevice.getDeviceNick());
                        // Passes the id and nick, and registers this fragment as the finish
                        // listener, so onFragmentFinish can refetch after a rename.
                        startFragment(DeviceNameFragment.class, bundle, 0, 0, this);
                    }
                    break;
                }
                case R.id.rl_switch_network:
                    // Opens the splash with addBluType true and without finishing, so this page
                    // remains underneath.
                    goHome(false, true);
                    break;

                case R.id.rl_device_location:
                    // The dialog's data is refreshed before each show.
                    locationDialog.refreshData();
                    locationDialog.show();
                    break;
                case R.id.rl_device_info:
                {
                    if (!LogUtil.isNullAndLog(TAG, "mSelectedDevice", selectedDevice))
                    {
                        Bundle bundle = new Bundle();
                        // Sends the type id, device id and ota value from basic_info. No finish
                        // listener is given, so nothing reloads when that page closes.
                        bundle.putString("qualerixDeviceType", selectedDevice.getBasic_info().getDevice_type_id());
                        bundle.putString("qualerixDeviceIdKey", selectedDevice.getDeviceId());
                        bundle.putString("qualerixDeviceSystemVersion", selectedDevice.getBasic_info().getOta());
                        startFragment(DeviceInfoFragment.class, bundle, 0, 0, null);
                    }
                    break;
                }
                case R.id.rl_device_unbind:
                {
                    DialogBuilder builder = new DialogBuilder(getActivity());
                    builder.setOutsideTouchCancel(false);
                    // Unbinding needs confirmation; cancel does nothing, and tapping outside does
                    // not dismiss the dialog.
                    builder.setTitleVisibility(false).setMessage("确认删除与该设备的配对？").setCancelBtn("取消",
                                                                                                                                               () ->
                                                                                                                                               {

                                                                                                                                               }).setOkBtn("确定", () ->
                            {
                                // Re-checked when OK is pressed, because the selection may change
                                // while the dialog is open; an empty id skips the call.
                                if (selectedDevice != null && !StringUtil.isEmpty(selectedDevice.getDeviceId()))
                                    QualerixDeviceManager.getInstance().unbindDevice(selectedDevice.getDeviceId(), new Callback()
                                    {
                                        @Override
                                        public void onSuccess(Object obj)
                                        {
                                            // Clearing the selection before the refetch lets
                                            // showDevices select the first remaining device, or go
                                            // to the splash if none are left.
                                            DeviceManagerFragment.this.selectedDevice = null;
                                            fetchDevices();
                                        }

                                        @Override
                                        public void onFailure(String errMsg)
                                        {
                                            // On failure the selection and the row are left
                                            // unchanged.
                                            CustomToast.showToast("设备解绑失败");
                                        }

                                    });
                            }
                    ).showConfirm();
                    break;
                }

                case R.id.rl_device_recovery:
                {
                    DialogBuilder builder = new DialogBuilder(getActivity());
                    builder.setOutsideTouchCancel(false);
                    builder.setTitleVisibility(false).setMessage("确认将该设备恢复到出厂状态？").setCancelBtn("取消",
                                                                                                                                               () ->
                                                                                                                                               {

                                                                                                                                               }).setOkBtn("确定", () ->
                            {
                                // Loading is shown before the reset request, and each callback
                                // ends it on the UI thread.
                                onPageLoadingCompleted(LoadCompleteType.LOADING);
                                if (!LogUtil.isNullAndLog(TAG, "mSelectedDevice", selectedDevice))
                                {
                                    // The reset has two steps: resetDevice first, then, only if it
                                    // reports true, sendResetCommand on the channel for the same
                                    // device.
                                    QualerixDeviceManager.getInstance().resetDevice(selectedDevice, new Callback<Boolean>()
                                    {
                                        @Override
                                        public void onSuccess(Boolean success)
                                        {
                                            // The callback's view and dialog work is posted
                                            // through runOnUiThread.
                                            getActivity().runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    onPageLoadingCompleted(LoadCompleteType.OK);
                                                    if (success)
                                                    {
                                                        QualerixDeviceManager.getInstance().sendResetCommand(selectedDevice.getDeviceId(), new IChannelPublishCallback()
                                                        {
                                                            @Override
                                                            public void onSucceed()
                                                            {
                                                                // The reset device is recorded before the selection
                                                                // is cleared, so the refetch hides it and selects
                                                                // another device, or leaves if it was the only one.
                                                                factoryResetDevice = selectedDevice;
                                                                selectedDevice = null;
                                                                fetchDevices();
                                                            }

                                                            @Override
                                                            public void onFailed()
                                                            {
                                                                // If publishing fails, a warning dialog is shown and
                                                                // the selection is kept.
                                                                DialogBuilder builder = new DialogBuilder(getActivity());
                                                                builder.setOutsideTouchCancel(false);
                                                                builder.setTitleVisibility(false).setMessage("恢复出厂设置失败\n请确定音箱是否处于正常联网状态").setOkBtn("知道了", () ->
                                                                        {

                                                                        }
                                                                ).showWarning();
                                                            }
                                                        });
                                                    }
                                                    else
                                                    {
                                                        // A false result is treated like a request failure:
                                                        // it calls this Callback's onFailure with a null
                                                        // message, which shows the titled warning.
                                                        onFailure(null);
                                                    }
                                                }

                                            });
                                        }

                                        @Override
                                        public void onFailure(String errorMsg)
                                        {
                                            getActivity().runOnUiThread(new Runnable()
                                            {
                                                @Override
                                                public void run()
                                                {
                                                    // Ends loading first, then posts the warning dialog
                                                    // as a separate UI-thread task.
                                                    onPageLoadingCompleted(LoadCompleteType.OK);
                                                    getActivity().runOnUiThread(new Runnable()
                                                    {
                                                        @Override
                                                        public void run()
                                                        {
                                                            DialogBuilder builder = new DialogBuilder(getActivity());
                                                            builder.setOutsideTouchCancel(false);
                                                            builder.setTitleVisibility(true).setTitle("恢复出厂设置失败").setMessage("请确定音箱是否处于正常联网状态").setOkBtn("知道了", () ->
                                                                    {

                                                                    }
                                                            ).showWarning();

                                                        }
                                                    });

                                                }

                                            });
                                        }
                                    });
                                }
                            }
                    ).showConfirm();
                    break;
                }
                case R.id.rl_device_update:
                {
                    // The update page is opened without a bundle, so no device data is passed to
                    // it from here.
                    startFragmentWithoutBundle(DeviceUpdateFragment.class, 0, 0);
                    break;
                }

                case R.id.addDeviceView:
                    // The splash is opened without finishing, so this page resumes later and
                    // reloads fresh through onResume.
                    reloadPending = true;
                    goHome(false, false);
                    break;
                case R.id.btn_refresh:
                    // The refresh button refetches and is allowed without a selection.
                    fetchDevices();
                    break;
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only the add-device round trip triggers a reload. The selection is re-read first because
        // the splash flow may have changed it.
        if (reloadPending)
        {
            selectedDevice = QualerixDeviceManager.getInstance().getSelectedDevice();
            loadData();
        }
    }

    /**
     * The bundle carries homeViewKey and addBluType for the splash. When finish is true, the
     * hosting activity is also closed.
     */
    private void startSplash(int homeView, Context context, boolean finish, boolean addBluType)
    {
        Bundle bundle = new Bundle();
        bundle.putInt("homeViewKey", homeView);
        bundle.putBoolean("addBluType", addBluType);
        ActivityUtil.startActivity(context, SplashActivity.class, bundle);
        if (finish)
            getActivity().finish();
    }

    private void goHome(boolean finish, boolean addBluType)
    {
        // Every caller reaches the splash with homeView 2 and the fragment's mContext; only finish
        // and addBluType vary.
        startSplash(2, mContext, finish, addBluType);
    }


    @Override
    public void onFragmentFinish(Class<?> finishedFragment, Object... objs)
    {
        // Only results from the rename page matter. The list is refetched when the first extra
        // equals true, so the new nick shows up.
        if (finishedFragment == DeviceNameFragment.class)
        {
            if (objs[0].equals(true))
                fetchDevices();
        }
    }

    @Override
    protected View getLoadingView()
    {
        // The transparent loading layout is inflated without a parent.
        return View.inflate(getActivity(), R.layout.view_loading_transparent, null);
    }

    @Override
    public void updateWifiInfo(String ssid, String password, String encryption)
    {
        // Does nothing without a selection. Otherwise it sends ssid, password and encryption
        // through updateDeviceLocation for the selected device id.
        if (LogUtil.isNullAndLog(TAG, "mSelectedDevice", selectedDevice))
            return;
        QualerixDeviceManager.getInstance().updateDeviceLocation(selectedDevice.getDeviceId(), ssid, password, encryption, new Callback()
        {
            @Override
            public void onSuccess(Object obj)
            {
                // On success the location field shows the three values joined by spaces; for
                // example "net pw wpa".
                StringBuilder builder = new StringBuilder(ssid).append(" ").append(password).append(" ").append(encryption);
                locationView.setText(builder.toString());
            }

            @Override
            public void onFailure(String errMsg)
            {
                // On failure a toast is shown and the field is left unchanged.
                CustomToast.showToast("请网络异常，请检查您的网络连接 ");
            }
        });
    }
}
