/*
 * Car device firmware update screen built on DeviceUpdateFragment. Loading combines two streams,
 * the OTA version looked up for the device's model and the version the device reports, and picks
 * the "already updated" or "update available" state. Pressing update first pings the device, then
 * sends "fota_start"; on success the device is marked as upgrading and the progress state is shown
 * on the UI thread. The deviceType argument read in onCreate only chooses the illustration in
 * initUi.
 */
package com.albera.xiaoyaRok.business.car.ota;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.widget.ImageView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.car.model.CarOtaVersion;
import com.albera.xiaoyaRok.business.sideMenu.deviceManager.DeviceUpdateFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.util.LogUtil;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

import io.reactivex.Observable;

public class CarDeviceUpdateFragmentV2 extends DeviceUpdateFragment {
    /**
     * Read from the "deviceTypeKey" argument; without arguments it stays 0 and initUi changes no
     * image.
     */
    private int deviceType;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            deviceType = arguments.getInt("deviceTypeKey");
        }

    }

    @Override
    protected void loadData() {
        // Without a current device nothing is requested and only a log line is written.
        if (QualerixDeviceManager.getInstance().getCurrentDevice() == null) {
            LogUtil.error(logTag, "QualerixDeviceManager.getInstance().getCurrentDevice() == null");
        } else {
            if (!NetUtil.isNetworkConnected()) {
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
            } else {
                // zip waits for both the model-to-OTA-version chain and the device version,
                // pairing their emissions by index into one Pair.
                Observable.zip(DeviceManager.getInstance().getDeviceModel().flatMap((productId) -> {
                    return XmlySDKManager.getInstanceForDevice().getCarOtaVersion(productId);
                }), DeviceManager.getInstance().getDeviceVersion(), (otaVersion, currentVersion) -> {
                    return new Pair(otaVersion, currentVersion);
                }).compose(bindToLifecycle()).compose(applyLoadingThreeState()).subscribe((pair) -> {
                    CarOtaVersion otaVersion = (CarOtaVersion) pair.first;
                    String currentVersion = (String) pair.second;
                    // When either version string is empty isNewerVersion gives false, so the page
                    // shows "already updated".
                    if (!isNewerVersion(currentVersion, otaVersion)) {
                        showAlreadyUpdated(currentVersion);
                    } else {
                        showUpdateAvailable(otaVersion.getContent(), true, otaVersion.getVersion());
                    }

                }, (error) -> {
                    // Any failure in either stream shows the "failed to get version info" toast.
                    CustomToast.showToast("获取版本信息失败！");
                });
            }

        }
    }

    /**
     * Equal or lower OTA codes give false, so only a strictly higher code offers an update.
     */
    private boolean isNewerVersion(String currentVersion, CarOtaVersion otaVersion) {
        if (!TextUtils.isEmpty(currentVersion) && !TextUtils.isEmpty(otaVersion.getVersion())) {
            return this.parseVersionCode(currentVersion) < this.parseVersionCode(otaVersion.getVersion());
        } else {
            return false;
        }
    }

    /**
     * 取 "-" 前部分的前三段数字，每段按两位十进制拼成一个整数
     */
    private int parseVersionCode(String version) {
        // Example: "V1.2.3-beta" keeps "V1.2.3", skips the leading "V", splits into 1, 2, 3 and
        // gives ((1*100)+2)*100+3 = 10203.
        String[] parts = version.split("-");
        // A string of only "-" splits into an empty array, giving 0.
        if (parts.length == 0) {
            return 0;
        } else {
            String head = parts[0];

            int index;
            for (index = 0; index < head.length() && !Character.isDigit(head.charAt(index)); ++index) {
                ;
            }

            head = head.substring(index);
            // A head with no digits at all, such as "beta", gives 0.
            if (TextUtils.isEmpty(head)) {
                return 0;
            } else {
                parts = head.split("\\.");
                int code = 0;

                // Always combines exactly three segments, so "2.5" counts as 2.5.0 = 20500 and a
                // fourth segment is ignored.
                for (int i = 0; i < 3; ++i) {
                    int value = 0;
                    if (i < parts.length) {
                        try {
                            // A segment like "3b" fails to parse and counts as 0.
                            value = Integer.valueOf(parts[i]);
                        } catch (NumberFormatException e) {
                            ;
                        }
                    }

                    // Each step shifts earlier segments two decimal places left, so a segment
                    // keeps its own place only while it stays below 100.
                    code = value + 100 * code;
                }

                return code;
            }
        }
    }

    @Override
    protected void onUpdateButtonClick() {
        // Read before the asynchronous ping so the device marked as upgrading is the one current
        // when the button was pressed.
        final String deviceId = DeviceManager.getInstance().getCurrentDeviceId();
        // A false ping result or a ping failure shows the offline state and sends no "fota_start".
        QualerixDeviceManager.getInstance().pingDevice(DeviceManager.getInstance().getCurrentSdkDevice(), new Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuccess) {
                if (isSuccess) {
                    QualerixDeviceManager.getInstance().sendMessage("fota_start", null, new Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            // The result is cast to String, but onFotaSuccess does not use its
                            // value.
                            onFotaSuccess((String) result);
                        }

                        public void onFotaSuccess(String result) {
                            // When the fragment has no activity the result is dropped and the page
                            // does not change.
                            if (CarDeviceUpdateFragmentV2.this.getActivity() != null) {
                                CarDeviceUpdateFragmentV2.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                                        DeviceManager.getInstance().setUpgradingDevice(deviceId);
                                        showUpdating();
                                    }
                                });
                            }

                        }

                        @Override
                        public void onFail(String message) {
                            if (CarDeviceUpdateFragmentV2.this.getActivity() != null) {
                                CarDeviceUpdateFragmentV2.this.getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A failed "fota_start" is shown as the network-error
                                        // page.
                                        onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
                                        LogUtil.error(logTag, "sendMessage:onFail");
                                    }
                                });
                            }

                        }
                    });
                } else {
                    showDeviceOffline();
                }

            }

            @Override
            public void onFail(String message) {
                showDeviceOffline();
            }
        });
    }

    @Override
    protected void showUpdating() {
        super.showUpdating();
        // Set after super so it replaces the title the base class shows while upgrading.
        titleTextView.setText("正在升级中，约需要5分钟...");
    }

    @Override
    protected void initUi(Bundle bundle) {
        super.initUi(bundle);
        ImageView imageView = this.findViewSafe(R.id.iv_qualerix_xiaoya);
        // Any other type keeps the image the layout already has.
        if (deviceType == 1) {
            imageView.setImageResource(R.drawable.iv_xiaoya_car_big);
        }else if(deviceType == 2){
            imageView.setImageResource(R.drawable.hella_large_step1);
        }
    }
}
