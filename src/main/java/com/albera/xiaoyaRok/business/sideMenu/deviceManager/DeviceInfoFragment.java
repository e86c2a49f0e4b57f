/*
 * Fills a device-details screen with one row each for device type, system version, name (the
 * device ID passed in the fragment arguments), app version and hardware name, and lets a tap on
 * any row copy its right-hand text. loadDeviceInfo registers the fragment as the version callback,
 * then subscribes to DeviceManager streams for model, hardware type and version, each bound to the
 * fragment lifecycle. onResult later overwrites the version row with pushed version data, and
 * onDestroy removes the callback that loadDeviceInfo set.
 */
package com.albera.xiaoyaRok.business.sideMenu.deviceManager;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixEventHandler;
import com.albera.xiaoyaRok.util.DeviceInfoUtil;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.SystemUtil;
import com.albera.xiaoyaRok.util.UIUtil;
import com.albera.xiaoyaRok.view.CommonItemView;
import com.qualerix.mobile.lib.entity.bean.device.VersionInfo;

import io.reactivex.Observable;

/**
 * Shows the connected device's details; every row's right-hand text can be copied by tapping it.
 * Also receives version updates through QualerixEventHandler.
 */
public class DeviceInfoFragment extends XYBaseActivityLikeFragment implements QualerixEventHandler.QualerixEventCallBack<VersionInfo> {
    public static final String TAG = DeviceInfoFragment.class.getSimpleName();
    @BindView(R.id.civ_device_type)
    CommonItemView mCivDeviceType;
    @BindView(R.id.civ_device_version)
    CommonItemView mCivDeviceVersion;
    @BindView(R.id.civ_device_name)
    CommonItemView mCivDeviceName;
    @BindView(R.id.civ_app_version_name)
    CommonItemView mCivAppVersionName;
    @BindView(R.id.civ_hardware_name)
    CommonItemView mCivHardwareName;

    /**
     * Read from the arguments in loadDeviceInfo and shown as the name row's text.
     */
    private String deviceId;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this the handler keeps a reference to the destroyed fragment and keeps calling
        // onResult on it.
        QualerixEventHandler.getInstance().removeVersionCallback(this);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_device_info;
    }

    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected View getNetworkErrorView() {
        return null;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        initTitleBar();
        // All five rows share one listener, so it copies from the view passed to it rather than
        // from a captured field.
        CommonItemView.OnCommonClickListener commonClickListener = view -> {
            UIUtil.copyToClipboard(view.getRightString(), view.getContext());
        };
        mCivDeviceType.setOnCommonClickListener(commonClickListener);
        mCivDeviceVersion.setOnCommonClickListener(commonClickListener);
        mCivDeviceName.setOnCommonClickListener(commonClickListener);
        mCivAppVersionName.setOnCommonClickListener(commonClickListener);
        mCivHardwareName.setOnCommonClickListener(commonClickListener);
    }

    private void initTitleBar() {
        // The title view is cast and used without a null check, so the layout must contain
        // tv_title.
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("设备信息");

        View rightButton = findViewById(R.id.iv_function);
        rightButton.setVisibility(View.GONE);

        View tvFunction = findViewById(R.id.tv_function);
        tvFunction.setVisibility(View.GONE);

        View backButton = findViewSafe(R.id.iv_menu_btn);
        // Back clicks reach onClick, which finishes on iv_menu_btn.
        backButton.setOnClickListener(this);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        loadDeviceInfo();
    }

    private void loadDeviceInfo() {
        // Version replies of the device (EventDeviceSysUpdate) reach onResult until onDestroy.
        QualerixEventHandler.getInstance().setVersionCallback(this);
        Bundle arg = getArguments();
        // Precondition: arguments must be set and carry "qualerixDeviceIdKey". The ID itself fills
        // the name row.
        deviceId = arg.getString("qualerixDeviceIdKey");
        mCivDeviceName.setRightString(deviceId);
        // The model request is built once and the device type picks how it is shown: type 0 shows
        // the raw model string and hides the hardware row, any other type shows the formatted name
        // of the matched DeviceInfoUtil type.
        Observable<String> deviceModelRequest = DeviceManager.getInstance().getDeviceModel().compose(bindToLifecycle());
        if (DeviceManager.getInstance().getDeviceType() == 0) {
            deviceModelRequest.subscribe(s -> {
                LogUtil.debug(TAG, s.toString());
                mCivDeviceType.setRightString(s);

                //此类设备不显示硬件名称
                mCivHardwareName.setVisibility(View.GONE);
            });
        } else {
            deviceModelRequest.map(DeviceInfoUtil::findDeviceType).subscribe(type -> {
                LogUtil.debug(TAG, type.toString());
                mCivDeviceType.setRightString(type.getFormattedName());
            });
        }

        //获取硬件类型
        DeviceManager.getInstance().getHardwareType()
                .flatMap(s -> !TextUtils.isEmpty(s) ? Observable.just(s) : DeviceManager.getInstance().getDeviceModel().map(deviceModel -> {
                    DeviceInfoUtil.Type type = DeviceInfoUtil.findDeviceType(deviceModel);
                    return type != null ? type.getHardwareName() : "";
                }))
                .compose(bindToLifecycle())
                .subscribe(s -> {
                    LogUtil.debug(TAG, "hardwareType = " + s);
                    mCivHardwareName.setRightString(s);
                    // This visibility is set independently of the type-0 branch, so the row ends
                    // up in whichever state the last of the two subscribers sets.
                    mCivHardwareName.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                });

        // This value may later be replaced by onResult.
        DeviceManager.getInstance().getDeviceVersion().compose(bindToLifecycle()).subscribe(mCivDeviceVersion::setRightString);

        // The app version is read directly, not through a stream, so it is set as soon as this
        // method runs.
        mCivAppVersionName.setRightString(SystemUtil.getAppVersionName());
    }

    @Override
    public void onClick(View v) {
        // Only the back button has a case here; clicks from any other view do nothing.
        switch (v.getId()) {
            case R.id.iv_menu_btn:
                finish();
                break;
        }
    }

    @Override
    public void onResult(VersionInfo result) {
        LogUtil.info(TAG, "getVersionInfo: onResult");
        // Version results can arrive after the fragment has detached; this check skips the update
        // then.
        if (this.getActivity() != null) {
            mCivDeviceVersion.setRightString(result.getCurrentVersion());
        }
    }
}
