/*
 * Lists the user's devices as tappable views, shows the selected device's name and Wi-Fi SSID, and
 * shows either a location row (device type 0) or car settings (types 1 and 2). Taps lead to
 * sub-pages, the add-device flow, and the unbind and factory-reset flows. Data flows from
 * loadData, which uses either DeviceManager's cached list or a refresh, through the
 * DeviceManager.Callback methods into showDeviceList, then updateDeviceInfo, then loadLocation or
 * fetchDeviceConfig and applyDeviceConfig. The shared state is selectedDevice, previousDevice (the
 * device just factory-reset), needsReload and deviceType. setupPreference binds the views that the
 * later steps write to, so it runs again whenever deviceType changes. Callbacks are registered in
 * onMyResume and removed in onPause.
 */
package com.albera.xiaoyaRok.business.sideMenu.deviceManager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.bluetooth.CarBluEmitFragment;
import com.albera.xiaoyaRok.business.car.device.CarApFragment;
import com.albera.xiaoyaRok.business.car.device.CarAutoPlayFragment;
import com.albera.xiaoyaRok.business.car.device.CarFmFragment;
import com.albera.xiaoyaRok.business.car.flow.CarNetFlowFragment;
import com.albera.xiaoyaRok.business.car.ota.CarDeviceUpdateFragmentV2;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.business.productSelect.ProductActivity;
import com.albera.xiaoyaRok.business.wifiset.NetSetActivity;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.model.Device;
import com.albera.xiaoyaRok.model.DeviceConfig;
import com.albera.xiaoyaRok.module.sideMenu.model.EventNightMode;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.view.AddDeviceView;
import com.albera.xiaoyaRok.view.DeviceView;
import com.albera.xiaoyaRok.view.LocationSelectDialog;
import com.qualerix.mobile.lib.entity.bean.device.RKDeviceLocation;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.qualerix.mobile.sdk.bean.SDKDevice;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

public class DeviceManagerFragment extends XYBaseActivityLikeFragment implements IFragmentFinish, DeviceManager.Callback, LocationSelectDialog.OnSelectLocationListener {
    public static final String TAG = DeviceManagerFragment.class.getSimpleName();

    private TextView deviceNameText;
    private TextView wifiNameText;
    private TextView locationText;
    private LinearLayout deviceListLayout;
    private FrameLayout preferenceLayout;
    private ViewGroup autoPlaySelectLayout;
    private TextView autoPlaySelectText;
    private TextView autoPlayRecommendText;
    private TextView fmText;

    /**
     * The device whose details are shown and that every row action works on; null means none is
     * selected. It is set from DeviceManager's current device, by the auto-pick in showDeviceList
     * and by selectDevice.
     */
    protected Device<SDKDevice> selectedDevice = null;
    /**
     * Set only after a successful factory reset; showDeviceList then leaves this device out of the
     * list, and leaves the page if it is the only device.
     */
    private Device<SDKDevice> previousDevice = null;
    /**
     * Rebuilt on each setupPreference; a chosen location comes back through onLocationSelected.
     */
    private LocationSelectDialog locationDialog = null;
    /**
     * When true, the next loadData or onMyResume requests the device list instead of using the
     * cache; those paths clear it again. Tapping the add-device tile sets it.
     */
    protected boolean needsReload = false;
    private boolean unusedFlag = false;
    /**
     * Starts as DeviceManager's type and changes only in selectDevice. It chooses the preference
     * layout, which views get bound, and whether the device config is fetched.
     */
    private int deviceType = DeviceManager.getInstance().getDeviceType();
    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Starts false; selectDevice sets it to true once the user picks or is moved to another
        // device.
        setFinishArgs(false);
        // The container must be found first: setupPreference inflates into it and does nothing
        // when it is null.
        preferenceLayout = findViewSafe(R.id.fl_device_preference);
        setupPreference();
        initTitleBar();
    }

    /**
     * Lets other code force a network request on the next resume or loadData.
     */
    public void setNeedsReload(boolean needsReload) {
        this.needsReload = needsReload;
    }

    /**
     * Takes the same path as loadData, so the cache is used unless needsReload is set.
     */
    public void reload() {
        loadData();
    }

    /**
     * Called only for type 0, after the type-0 layout has been inflated.
     */
    private void bindLocationView() {
        locationText = findViewSafe(R.id.tv_device_location);
    }

    /**
     * Clears the container and inflates the layout for the current deviceType, then binds the
     * fields. It must run again after deviceType changes, or the fields would point at views that
     * are no longer attached.
     */
    private void setupPreference() {
        if (preferenceLayout != null) {
            preferenceLayout.removeAllViews();
            // Type 0 gets the mini layout and types 1 and 2 get the car layout; any other value
            // inflates nothing.
            switch (deviceType) {
                case 0:
                    View.inflate(getContext(), R.layout.device_manager_preference_mini, preferenceLayout);
                    break;

                case 1:
                case 2:
                    View.inflate(getContext(), R.layout.device_manager_preference_car, preferenceLayout);
                    break;
            }

            deviceNameText = findViewSafe(R.id.tv_device_name);
            wifiNameText = findViewSafe(R.id.tv_wifi_name);
            deviceListLayout = findViewSafe(R.id.ll_device_list);
            // Re-reads the current device, with this fragment as the callback, so the rebuilt
            // views match DeviceManager's choice.
            selectedDevice = DeviceManager.getInstance().refreshCurrentDevice(this);
            locationDialog = new LocationSelectDialog(getActivity());
            locationDialog.setSelectLocationListener(this);

            // Only the type-0 layout binds the location row, and only types 1 and 2 bind the FM,
            // AP, auto-play and flow rows.
            switch (deviceType) {
                case 0:
                    bindLocationView();
                    setLocationListener();
                    break;

                case 1:
                case 2:
                    bindCarViews();
                    setupCarListeners();
                    break;
            }

            initListener();

        }

    }

    /**
     * Binds the FM and auto-play views that applyDeviceConfig writes to.
     */
    private void bindCarViews() {
        if (deviceType != 0) {
            fmText = (TextView) findViewById(R.id.tv_fm);

            autoPlaySelectLayout = (ViewGroup) findViewById(R.id.rl_device_auto_play_select);
            autoPlaySelectText = (TextView) findViewById(R.id.tv_auto_play_select);
            autoPlayRecommendText = (TextView) findViewById(R.id.tv_auto_play_recommend);
        }
    }

    /**
     * Sets the title and hides both function slots; the menu button goes through onClick, which
     * finishes the page.
     */
    private void initTitleBar() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getResources().getText(R.string.device_manager_title));
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
    }

    /**
     * Each shared row is null-checked because the inflated preference layout decides which rows
     * exist.
     */
    @Override
    protected void initListener() {
        View view;
        view = findViewSafe(R.id.rl_device_name);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = findViewSafe(R.id.rl_switch_network);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = findViewSafe(R.id.rl_device_info);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = findViewSafe(R.id.rl_device_unbind);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = findViewSafe(R.id.rl_device_recovery);
        if (view != null) {
            view.setOnClickListener(this);
        }

        view = findViewSafe(R.id.rl_device_update);
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    /**
     * The location row opens locationDialog through onClick.
     */
    private void setLocationListener() {
        View view;
        view = findViewSafe(R.id.rl_device_location);
        if (view != null) {
            view.setOnClickListener(this);
        }

    }

    /**
     * The AP and FM rows go through onClick, which checks for a selected device first; auto-play,
     * flow and Bluetooth open their pages directly. The flow row is hidden for type 2 but still
     * wired up.
     */
    private void setupCarListeners() {
        if (deviceType != 0) {
            findViewSafe(R.id.rl_device_ap).setOnClickListener(this);
            findViewSafe(R.id.rl_device_fm).setOnClickListener(this);
            autoPlaySelectLayout.setOnClickListener(v -> {
                startFragmentWithAnim(CarAutoPlayFragment.class, 0, 0);
            });

            View flowView = findViewById(R.id.civ_flow_manage);
            if (deviceType == 2) {
                flowView.setVisibility(View.GONE);
            } else {
                flowView.setVisibility(View.VISIBLE);
            }
            flowView.setOnClickListener(v -> {
                startFragmentWithAnim(CarNetFlowFragment.class, 0, 0);
            });

            findViewById(R.id.civ_blu_connect).setOnClickListener(v -> {
                startFragmentWithAnim(CarBluEmitFragment.class, 0, 0);
            });

        }
    }

    /**
     * Example: with needsReload false and a cached list of two devices, both are shown and no
     * request is made. A null or empty cache falls through to requestDevices. Types 1 and 2 also
     * subscribe to the device config.
     */
    @Override
    protected void loadData() {
        if (needsReload) {
            requestDevices();
            needsReload = false;
        } else if (!loadCachedDevices()) {
            requestDevices();
        }

        if (deviceType == 1 || deviceType == 2) {
            subscribeDeviceConfig();
        }
    }

    /**
     * Bound to the fragment lifecycle so the subscription ends with it; each config is stored on
     * selectedDevice, when one exists, and then rendered.
     */
    private void subscribeDeviceConfig() {
        DeviceManager.getInstance()
                .getDeviceConfig()
                .compose(bindToLifecycle())
                .subscribe(config -> {
                    if (selectedDevice != null) {
                        selectedDevice.setDeviceConfig(config);
                    }
                    applyDeviceConfig(config);
                });
    }

    /**
     * Returns true only for a non-empty list, so an empty cache still leads to a network request.
     */
    private boolean loadCachedDevices() {
        List<Device> devices = DeviceManager.getInstance().getDeviceList();
        boolean loaded = false;
        if (devices != null && devices.size() > 0) {
            loaded = true;
            showDeviceList(devices);
        }
        return loaded;
    }

    /**
     * Shows the loading state first; results come back through onDevicesUpdated, onCachedDevices,
     * onDeviceNotFound or onDeviceListFailed.
     */
    protected void requestDevices() {
        onPageLoadingCompleted(LoadCompleteType.LOADING);
        DeviceManager.getInstance().refreshDevices(false, this);
    }

    protected void showDeviceList(List<Device> devices) {
        // Re-read the current device before building the list, because the manager may have
        // changed it since the last render. The device just reset counts as none selected.
        selectedDevice = DeviceManager.getInstance().refreshCurrentDevice(this);
        if (selectedDevice != null && previousDevice != null && previousDevice.getDeviceId().equals(selectedDevice.getDeviceId())) {
            selectedDevice = null;
        }
        if (devices != null && devices.size() > 0) {
            // When the only device left is the one just reset, there is nothing to manage: the
            // product page opens in a new task and the host activity finishes. Example: reset A,
            // list [A], so the app leaves.
            if (devices.size() == 1 && previousDevice != null && Objects.equals(devices.get(0).getDeviceId(), previousDevice.getDeviceId())) {
                onPageLoadingCompleted(LoadCompleteType.OK);
                ActivityUtil.startActivityWithFlags(mContext, ProductActivity.class, null,
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivity().finish();
            } else {
                // The list is rebuilt from scratch, so repeated calls don't stack duplicate views.
                deviceListLayout.removeAllViews();
                int localCount = 0;
                for (Device device : devices) {
                    // Auto-pick, used only when nothing is selected and no reset happened. The
                    // first device whose state isn't "local" becomes current. Example: with
                    // [L(local), N], L is counted and skipped, and N is picked.
                    if (previousDevice == null && selectedDevice == null) {
                        if (!device.getState().equals("local")) {
                            DeviceManager.getInstance().setCurrentDevice(device, this);
                            selectedDevice = device;
                        } else {
                            localCount++;
                        }
                    }

                    // The reset device gets no view.
                    if (previousDevice == null || !previousDevice.getDeviceId().equals(device.getDeviceId())) {
                        DeviceView deviceView = new DeviceView(XYApplication.getMyApplicationContext());
                        deviceView.setSelected(false);
                        deviceView.setDeviceImg(iconForDevice(device));
                        // A view is marked when it matches selectedDevice, or, right after a reset
                        // with nothing selected, when it is the first device other than the reset
                        // one. Example: reset A, list [A, B, C]. A is skipped, B is selected, and
                        // C no longer qualifies because selectedDevice is now B.
                        if ((selectedDevice != null && device.getDeviceId().equals(selectedDevice.getDeviceId()))
                                || (previousDevice != null && !Objects.equals(device.getDeviceId(), previousDevice.getDeviceId())
                                && selectedDevice == null)) {
                            deviceView.setSelected(true);
                            selectedDevice = device;
                            DeviceManager.getInstance().setCurrentDevice(device, this);
                        }
                        // A tap switches the device and reloads the list through selectDevice.
                        deviceView.setOnClickListener(view -> {
                            selectDevice(device);
                        });
                        deviceListLayout.addView(deviceView);
                    }
                }

                // The add tile always comes last; its id routes the tap to the add-device branch
                // of onClick.
                AddDeviceView addDeviceView = new AddDeviceView(XYApplication.getMyApplicationContext());
                addDeviceView.setId(R.id.addDeviceView);
                addDeviceView.setOnClickListener(this);
                deviceListLayout.addView(addDeviceView);

                // 更新SelectedDevice的信息;
                updateDeviceInfo();
                // The loading state is cleared only after the list and updateDeviceInfo have run
                // on the final selectedDevice.
                onPageLoadingCompleted(LoadCompleteType.OK);
            }
        } else {
            // A null or empty list means there are no devices, so the page hands over to the
            // product page and finishes its activity.
            onPageLoadingCompleted(LoadCompleteType.OK);
            ActivityUtil.startActivityWithFlags(mContext, ProductActivity.class, null, Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().finish();
        }
    }

    /**
     * When the device's type differs, the preference area is rebuilt first, so the next render
     * writes to the right views. A null device skips that check, is still passed to DeviceManager,
     * and the following request decides what is shown.
     */
    private void selectDevice(Device device) {
        if (device != null && deviceType != device.getType()) {
            deviceType = device.getType();
            setupPreference();
        }
        setFinishArgs(true);
        DeviceManager.getInstance().setCurrentDevice(device, this);
        selectedDevice = device;
        requestDevices();
    }

    /**
     * Type 1 and type 2 get their own headshots; every other type keeps the default icon.
     */
    private int iconForDevice(Device device) {
        int iconId = R.drawable.ic_xiaoya_headshot;
        switch (device.getType()) {
            case 1:
                iconId = R.drawable.ic_xiaoya_car_headshot;
                break;

            case 2:
                iconId = R.drawable.ic_hella_headshot;
                break;

            default:
                break;
        }
        return iconId;
    }

    /**
     * 更新deviceInfo信息
     */
    protected void updateDeviceInfo() {
        // With nothing selected, this logs and returns, leaving the previous texts in place.
        if (LogUtil.logIfNull(TAG, "mSelectedDevice", selectedDevice)) {
            return;
        }

        //更新设备的名称与wifi名称
        deviceNameText.setText(selectedDevice.getDevice().getDeviceNick());
        wifiNameText.setText(selectedDevice.getDevice().getSsid());

        // Type 0 looks up the location; types 1 and 2 fetch the config. Other types show only the
        // name and SSID.
        switch (deviceType) {
            case 0:
                loadLocation();
                break;

            case 1:
            case 2:
                fetchDeviceConfig();
                break;

            default:
                break;
        }
    }

    /**
     * Asynchronous. The result is applied only if a device is still selected, since a reset can
     * clear it meanwhile. The location is stored on the SDK device and shown as province, city and
     * district joined by spaces, e.g. "P C D". An empty province, or an error, clears the text.
     */
    private void loadLocation() {
        QualerixDeviceManager.getInstance().getDeviceLocation(selectedDevice.getDeviceId(), new Callback<RKDeviceLocation>() {
            @Override
            public void onResult(RKDeviceLocation data) {
                if (selectedDevice != null && selectedDevice.getDevice() != null) {
                    selectedDevice.getDevice().setLocation(data);
                    String province = data.getProvince();
                    if (!StringUtil.isEmpty(province)) {
                        String city = data.getCity();
                        String district = data.getDistrict();
                        StringBuilder sb = new StringBuilder(province).append(" ").append(city).append(" ").append(district);
                        locationText.setText(sb.toString());
                    } else {
                        locationText.setText("");
                    }
                }
            }

            @Override
            public void onError(String errMsg) {
                locationText.setText("");
            }
        });
    }

    /**
     * Same handling as subscribeDeviceConfig; called from updateDeviceInfo and, through
     * refreshConfig, on each resume for car types.
     */
    private void fetchDeviceConfig() {
        DeviceManager.getInstance()
                .getDeviceConfig()
                .compose(bindToLifecycle())
                .subscribe(config -> {
                    if (selectedDevice != null) {
                        selectedDevice.setDeviceConfig(config);
                    }
                    applyDeviceConfig(config);
                });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_device_manager;
    }

    /**
     * Dispatch by view id; most branches act only when a device is selected.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.addDeviceView:
                // Set before leaving so that, on return, onMyResume fetches a list that includes
                // the new device.
                needsReload = true;
                Bundle args = new Bundle();
                args.putBoolean("add_device_key", true);
                ActivityUtil.startActivityWithFlags(mContext, ProductActivity.class, args,
                        Intent.FLAG_ACTIVITY_NEW_TASK);
                break;

            case R.id.rl_device_name:
                // * 设备名称
                if (selectedDevice != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("qualerixDeviceIdKey", selectedDevice.getDeviceId());
                    bundle.putString("qualerixDeviceNickKey", selectedDevice.getDevice().getDeviceNick());
                    // This fragment is passed as the finish listener, so onFragmentFinish can
                    // reload after a rename.
                    startFragment(DeviceNameFragment.class, bundle, 0, 0, this);
                }
                break;

            case R.id.rl_switch_network:
                if (selectedDevice != null) {
                    // Keeps this activity open and passes addBlu as true.
                    openNetSetPage(false, true);
                }
                break;

            case R.id.rl_device_fm:
                if (selectedDevice != null) {
                    // This fragment is the finish listener here too; a true result reloads the
                    // list.
                    startFragment(CarFmFragment.class, null, 0, 0, this);
                }
                break;

            case R.id.rl_device_ap:
                if (selectedDevice != null) {
                    ActivityUtil.startActivity(getContext(), CarApFragment.ContainerMainActivity.class);
                }
                break;

            case R.id.rl_device_unbind:
                // * 解除绑定
                if (selectedDevice != null) {
                    // The network is checked before the dialog appears; when offline, a toast is
                    // shown and nothing else happens.
                    boolean netAvailable = NetUtil.checkNetWrokAvailable(mContext);
                    // 检测网络
                    if (!netAvailable) {
                        CustomToast.showToast("网络异常，请检查!");
                        return;
                    }

                    DialogBuilder builder = new DialogBuilder(getActivity());
                    builder.setOutsideTouchCancel(false);
                    builder
                            .setTitleVisibility(false)
                            .setMessage("确认删除与该设备的配对？")
                            .setCancelBtn("取消", () -> {
                            })
                            .setOkBtn("确定", () -> {
                                // Checked again because the selection can change while the dialog
                                // is open.
                                if (selectedDevice != null && !StringUtil.isEmpty(selectedDevice.getDeviceId())) {
                                    QualerixDeviceManager.getInstance().unbindDevice(selectedDevice.getDeviceId(), new com.albera.xiaoyaRok.callback.Callback() {
                                        @Override
                                        public void onResult(Object data) {
                                            // The unbound device is removed from DeviceManager's
                                            // list. The first remaining device, or null, is then
                                            // selected, and selectDevice requests a fresh list; an
                                            // empty result leads to the product page.
                                            List<Device> deviceList = DeviceManager.getInstance().getDeviceList();
                                            deviceList.remove(selectedDevice);

                                            Device installDevice;
                                            if (!deviceList.isEmpty()) {
                                                installDevice = deviceList.get(0);
                                            } else {
                                                installDevice = null;
                                            }
                                            selectDevice(installDevice);
                                        }

                                        @Override
                                        public void onError(String errMsg) {
                                            CustomToast.showToast("设备解绑失败");
                                        }
                                    });
                                }
                            })
                            .showConfirm();
                }
                break;

            case R.id.rl_device_recovery:
                // After confirmation the device is pinged first, and only a reachable device is
                // sent the reset.
                if (selectedDevice != null) {
                    DialogBuilder builder = new DialogBuilder(getActivity());
                    builder.setOutsideTouchCancel(false);
                    builder
                            .setTitleVisibility(false)
                            .setMessage("确认将该设备恢复到出厂状态？")
                            .setCancelBtn("取消", () -> {
                            })
                            .setOkBtn("确定", () -> {
                                onPageLoadingCompleted(LoadCompleteType.LOADING);
                                if (selectedDevice != null) {
                                    QualerixDeviceManager.getInstance().pingDevice(selectedDevice.getDevice(), new Callback<Boolean>() {
                                        @Override
                                        public void onResult(Boolean result) {
                                            if (getActivity() != null) {
                                                // The ping result is handled on the UI thread, and
                                                // only while the fragment still has an activity.
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onPageLoadingCompleted(LoadCompleteType.OK);
                                                        if (result) {
                                                            QualerixDeviceManager.getInstance().resetDevice(selectedDevice.getDeviceId(), new IChannelPublishCallback() {
                                                                @Override
                                                                public void onSucceed() {
                                                                    // The reset device is remembered and the selection
                                                                    // cleared, so the reload hides it and selects
                                                                    // another device, or leaves the page when it was the
                                                                    // last one.
                                                                    previousDevice = selectedDevice;
                                                                    selectedDevice = null;
                                                                    requestDevices();
                                                                }

                                                                @Override
                                                                public void onFailed() {
                                                                    if (getActivity() != null) {
                                                                        DialogBuilder builder = new DialogBuilder(getActivity());
                                                                        builder.setOutsideTouchCancel(false);
                                                                        builder
                                                                                .setTitleVisibility(false)
                                                                                .setMessage("恢复出厂设置失败\n请确定音箱是否处于正常联网状态")
                                                                                .setOkBtn("知道了", () -> {
                                                                                })
                                                                                .showWarning();
                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            // An unreachable device goes through the same
                                                            // failure dialog as a ping error.
                                                            onError(null);
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onError(String errMsg) {
                                            // Skipped when the fragment has no activity, since the
                                            // dialog needs one.
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        onPageLoadingCompleted(LoadCompleteType.OK);
                                                        getActivity().runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                DialogBuilder builder = new DialogBuilder(getActivity());
                                                                builder.setOutsideTouchCancel(false);
                                                                builder
                                                                        .setTitleVisibility(true)
                                                                        .setTitle("恢复出厂设置失败")
                                                                        .setMessage("请确定音箱是否处于正常联网状态")
                                                                        .setOkBtn("知道了", () -> {
                                                                        })
                                                                        .showWarning();
                                                            }
                                                        });
                                                    }
                                                });
                                            }
                                        }

                                    });
                                }

                            })
                            .showConfirm();
                }
                break;

            case R.id.rl_device_update:
                if (selectedDevice != null) {
                    // Chosen by the selected device's type; the car update page receives this
                    // fragment's deviceType under deviceTypeKey. Other types do nothing.
                    switch (selectedDevice.getType()) {
                        case 1:
                        case 2:
                            Bundle bundle = new Bundle();
                            bundle.putInt("deviceTypeKey", deviceType);
                            startFragmentWithArgs(CarDeviceUpdateFragmentV2.class, bundle);
                            break;

                        case 0:
                            startFragmentWithAnim(DeviceUpdateFragment.class, 0, 0);
                            break;

                        default:
                            break;
                    }
                }
                break;

            case R.id.rl_device_info:
                // * 设备信息
                if (selectedDevice != null) {
                    // The info page gets the type id, device id and OTA version, and no finish
                    // listener.
                    Bundle bundle = new Bundle();
                    bundle.putString("qualerixDeviceType", selectedDevice.getDevice().getDevice_type_id());
                    bundle.putString("qualerixDeviceIdKey", selectedDevice.getDeviceId());
                    bundle.putString("qualerixDeviceSystemVersion", selectedDevice.getDevice().getOta());
                    startFragment(DeviceInfoFragment.class, bundle, 0, 0, null);
                }
                break;

            case R.id.rl_device_location:
                // Refreshed before showing so the dialog reflects current data.
                locationDialog.refresh();
                locationDialog.show();
                break;

            case R.id.iv_menu_btn:
                this.finish();
                break;

            // Retries the device request.
            case R.id.btn_refresh:
                requestDevices();
                break;

            default:
                break;
        }
    }

    /**
     * Runs when the page shows: on resume and when a page opened from it closes (hiding it paused
     * it and dropped its callbacks).
     */
    @Override
    public void onMyResume() {
        super.onMyResume();
        // The current device is re-read, and a different one goes through selectDevice.
        // needsReload is still true when loadData runs, so loadData takes the network path.
        if (needsReload) {
            Device<SDKDevice> device = DeviceManager.getInstance().refreshCurrentDevice(this);
            if (selectedDevice != device) {
                selectDevice(device);
            }
            loadData();
            needsReload = false;
        }
        // Paired with removeCallback in onPause, so DeviceManager callbacks arrive only while the
        // page is shown.
        DeviceManager.getInstance().addCallback(this);

        if (deviceType == 1 || deviceType == 2) {
            refreshConfig();
        }
    }

    /**
     * Ignored for a null config or a detached fragment. The FM value is divided by 100, e.g.
     * "10650" shows as 106.5. A non-numeric value leaves the old text.
     */
    private void applyDeviceConfig(DeviceConfig config) {
        if (config == null) {
            return;
        }

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }


        try {
            String fmStr = config.getFm();
            if (!TextUtils.isEmpty(fmStr)) {
                float freq = Float.parseFloat(fmStr) / 100;
                fmText.setText(String.valueOf(freq));
            }
        } catch (NumberFormatException ignored) {
        }

        DeviceConfig.AutoPlay autoPlay = config.getAutoPlay();
        if (autoPlay != null) {
            // The title is looked up from the auto-play asr value. The recommend label shows only
            // when the preference says auto-play was never used and the title is empty.
            String autoPlayTitle = CarAutoPlayFragment.Item.titleOfAsr(autoPlay.getAsr());
            autoPlaySelectText.setText(autoPlayTitle);

            boolean isAutoPlayUsed = SharedPreferenceManager.getBooleanInFile("xiaoya_sp", "isAutoPlayUsed", false);
            autoPlayRecommendText.setVisibility((isAutoPlayUsed || !TextUtils.isEmpty(autoPlayTitle)) ? View.GONE : View.VISIBLE);
        }
    }

    private void refreshConfig() {
        fetchDeviceConfig();
    }

    /**
     * Reads selectedDevice's type, so a device must be selected; the caller checks this. When
     * finish is true, the host activity closes after the launch.
     */
    private void openNetSet(Context context, boolean finish, boolean addBlu) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("addBluType", addBlu);
        bundle.putInt("deviceTypeKey", selectedDevice.getType());
        ActivityUtil.startActivityWithBundle(context, NetSetActivity.class, bundle);
        if (finish) {
            getActivity().finish();
        }
    }

    protected void openNetSetPage(boolean finish, boolean addBlu) {
        openNetSet(mContext, finish, addBlu);
    }

    /**
     * The name and FM pages report in args[0]; only a true value triggers a reload.
     */
    @Override
    public void onFragmentFinish(Class<?> cls, Object... args) {
        if (cls == DeviceNameFragment.class) {
            if (args[0].equals(true)) {
                requestDevices();
            }
        }

        if (cls == CarFmFragment.class) {
            if (args[0].equals(true)) {
                requestDevices();
            }
        }
    }

    @Override
    protected View getLoadingView() {
        // The transparent loading layout is used as this page's loading view.
        return View.inflate(getActivity(), R.layout.view_loading_transparent, null);
    }

    @Override
    public void onLocationSelected(String province, String city, String district) {
        // The location is sent to the server, and the text changes only on success; a failure
        // shows a network toast.
        if (selectedDevice != null) {
            QualerixDeviceManager.getInstance().updateLocation(selectedDevice.getDeviceId(), province, city, district,
                    new com.albera.xiaoyaRok.callback.Callback() {
                        @Override
                        public void onResult(Object data) {
                            StringBuilder sb = new StringBuilder(province).append(" ").append(city).append(" ").append(district);
                            locationText.setText(sb.toString());
                        }

                        @Override
                        public void onError(String errMsg) {
                            CustomToast.showToast("请网络异常，请检查您的网络连接 ");
                        }
                    });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops DeviceManager callbacks while the page is hidden.
        DeviceManager.getInstance().removeCallback(this);
    }

    @Override
    public void onCachedDevices(List<Device> devices) {
        // Car types go to handleDeviceList. Other types show the network-error state when offline;
        // online, an empty list is rendered, which opens the product page.
        if (deviceType == 1 || deviceType == 2) {
            handleDeviceList(devices);
        } else {
            if (!NetUtil.checkNetWrokAvailable(mContext)) {
                onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
            } else {
                onPageLoadingCompleted(LoadCompleteType.OK);
                showDeviceList(Collections.emptyList());
            }
        }
    }

    /**
     * The loading state is always cleared; only when online is the empty list rendered, which
     * leads to the product page.
     */
    private void handleDeviceList(List<Device> devices) {
        onPageLoadingCompleted(LoadCompleteType.OK);
        // 检测网络
        if (NetUtil.checkNetWrokAvailable(mContext)) {
            showDeviceList(Collections.emptyList());
        }
    }

    @Override
    public void onDevicesUpdated(List<Device> devices) {
        // Type 0 also posts the night-mode and child-mode events so that EventBus subscribers can
        // react to the new list.
        showDeviceList(devices);
        if (deviceType == 0) {
            onPageLoadingCompleted(LoadCompleteType.OK);
            postNightMode();
            postChildModeDevice();
        }
    }

    @Override
    public void onDeviceNotFound() {
        // A missing device is shown as the network-error state.
        onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
    }

    @Override
    public void onDeviceListFailed() {
        // A failed list request just clears the loading state, leaving the current views.
        onPageLoadingCompleted(LoadCompleteType.OK);
    }

    private void postNightMode() {
        EventNightMode eventNightMode = new EventNightMode();
        EventBus.getDefault().post(eventNightMode);
    }

    /**
     * Empty marker event; its arrival on EventBus is the signal.
     */
    public static class EventChildModeDevice {
    }

    private void postChildModeDevice() {
        EventChildModeDevice eventChildModeDevice = new EventChildModeDevice();
        EventBus.getDefault().post(eventChildModeDevice);
    }

    @Override
    public void onDestroy() {
        // The host activity is cast to XYMainActivity, so this fragment must live in that
        // activity.
        super.onDestroy();
        ((XYMainActivity) getActivity()).initManageFragment();
    }
}
