/*
 * Scans for nearby Wi-Fi networks, lists only those whose SSID matches the current device type,
 * and lets the user join one of them as the device hotspot. WiFiHelper drives it: the receiver is
 * registered from onCreate to onDestroy, while this fragment listens for scan and connection
 * callbacks only between onResume and onPause. Once it is connected to a matching hotspot, the
 * auth button is enabled and leads to the FM sender screen. If a scan finds nothing, a dialog
 * sends the user to the hint screen, optionally opening the system Wi-Fi settings.
 */
package com.albera.xiaoyaRok.business.car.wifiset;

import android.net.wifi.WifiInfo;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.WiFiAdapter;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.manager.WiFiHelper;
import com.albera.xiaoyaRok.model.WiFi;
import com.albera.xiaoyaRok.util.AnimationUtil;
import com.albera.xiaoyaRok.view.DeviceStateHelpDialog;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;
import com.ximalaya.xiaoya.usertracker.UserTracking;

import java.util.ArrayList;
import java.util.List;

public class CarWiFiSelectFragment extends XYBaseActivityLikeFragment implements WiFiHelper.WiFiListener {
    private ListView wifiListView;
    private WiFiAdapter wifiAdapter;
    /**
     * Holds the filtered networks that the list shows and that item clicks index into. It is
     * cleared and refilled in place and is never replaced.
     */
    private List<WiFi> wifiItems = new ArrayList<>();
    private View scanLayout;
    private View scanIcon;
    private TextView scanText;
    private Animation itemAnimation;
    private boolean isConnected;
    /**
     * Guards showManualConnectDialog so that only one dialog is up at a time. Either dialog button
     * resets it.
     */
    private boolean isShowDialog = false;
    private int deviceType;
    private TextView authButton;
    private TextView titleView;
    private DeviceStateHelpDialog helpDialog;
    private String type;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        authButton = (TextView) findViewById(R.id.tv_auth);
        authButton.setOnClickListener(this);
        titleView = findViewSafe(R.id.tv_title);
        scanText = (TextView) findViewById(R.id.tv_scan);
        scanIcon = findViewById(R.id.iv_scan);
        findViewSafe(R.id.iv_back).setOnClickListener(this);
        helpDialog = new DeviceStateHelpDialog(getContext());
        wifiListView = (ListView) findViewById(R.id.lv_wifi);
        // The position indexes wifiItems directly, and the whole list is passed along with the
        // chosen network.
        wifiListView.setOnItemClickListener((parent, view, position, id) -> {
            WiFiHelper.getInstance().connectWiFi(wifiItems, wifiItems.get(position));
        });

        wifiAdapter = new WiFiAdapter(mContext, wifiItems, R.layout.item_wifi);
        wifiListView.setAdapter(wifiAdapter);
        scanLayout = findViewById(R.id.l_scan);
        scanLayout.bringToFront();
        scanLayout.setOnClickListener(v -> {
            startScan();
        });

        findViewById(R.id.tv_manual).setOnClickListener(this);
        findViewById(R.id.tv_power_error).setOnClickListener(this);


        // deviceType is set from the arguments in onCreate. Values other than 1 and 2 leave the
        // title unchanged.
        switch (deviceType) {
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
    protected void initListener() {
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_car_wifi_select;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarManager.setStatusBarColor(getWindow(), true);
        itemAnimation = AnimationUtils.loadAnimation(mContext, R.anim.item_pop);
        Bundle bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString("EXTRA_CONNECT_TYPE");
            deviceType = bundle.getInt("deviceTypeKey");
        }

        // 注册监听Wifi
        WiFiHelper.getInstance().registerReceiver(mContext);
        WiFiHelper.getInstance().enableWifi();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the receiver registration in onCreate.
        WiFiHelper.getInstance().unregisterReceiver(mContext);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Android reports SSIDs wrapped in double quotes, so the quotes are stripped before the
        // prefix check. A hotspot that is already joined when the screen resumes goes to
        // onWifiConnected as if it had just connected.
        WifiInfo info = WiFiHelper.getInstance().getConnectionInfo();
        // 已经连接上 Xiaoya 或 Hella 热点
        if (info.getSSID() != null && (info.getSSID().replaceAll("\"", "").startsWith("Xiaoya")
                || info.getSSID().replaceAll("\"", "").startsWith("Hella"))) {
            onWifiConnected(info.getSSID());
        } else {
            authButton.setEnabled(false);
            startScan();
        }
        // The listener is added only after the check above, so callbacks arrive only while the
        // screen is resumed. onPause removes it again.
        WiFiHelper.getInstance().addListener(this);
        // The connected branch above starts no scan, so an empty list starts one here.
        if (wifiItems.isEmpty()) {
            startScan();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WiFiHelper.getInstance().removeListener(this);
    }

    @Override
    public void onScanResultsUpdated(List<WiFi> models) {
        boolean hasChange = false;
        // Making the scan layout visible again ends the hidden state that startScan set.
        scanLayout.setVisibility(View.VISIBLE);

        // 检查是否有更新，有更新才刷新 ListView
        // 检查新 list 里是否有未包含在 list 中的 item
        for (WiFi model : models) {
            // Both loops compare against the filtered wifiItems, using WiFi equality through
            // contains. Example: with old [A, B] and new [B, A], neither loop finds a difference
            // and the refresh is skipped. With new [A], the first loop passes but the second finds
            // B missing. A scan that includes any network outside the filter always counts as a
            // change.
            if (!wifiItems.contains(model)) {
                hasChange = true;
                break;
            }
        }

        // 检查旧 list 里面是否有未包含在新 list 中的 item
        if (!hasChange) {
            for (WiFi model : wifiItems) {
                if (!models.contains(model)) {
                    hasChange = true;
                    break;
                }
            }
        }

        // 有变化时才去刷新 UI
        if (hasChange) {
            // When already connected, the message set by onWifiConnected is kept.
            if (!isConnected) {
                AnimationUtil.animateTextChange(scanText, "\u8bf7\u70b9\u51fb\u8fde\u63a5\u6653\u96c5WiFi");
            }
            scanIcon.setVisibility(View.GONE);
            wifiItems.clear();
            // Filtering is a substring match on the raw SSID, using the prefix tied to each device
            // type. Any other type leaves the list empty.
            switch (deviceType) {
                case 1: // 晓雅汽车
                    for (WiFi model : models) {
                        if (model.getModel().SSID.contains("Xiaoya")) {
                            wifiItems.add(model);
                        }
                    }
                    break;
                case 2: // 海拉汽车
                    for (WiFi model : models) {
                        if (model.getModel().SSID.contains("Hella")) {
                            wifiItems.add(model);
                        }
                    }
                    break;
                default:
                    break;
            }

            // A fresh controller on each change makes the list replay the item animation for the
            // new rows.
            LayoutAnimationController controller = new LayoutAnimationController(itemAnimation);
            wifiListView.setLayoutAnimation(controller);

            refreshWifiList();
        }
    }

    @Override
    public void onNoScanResults() {
        scanLayout.setVisibility(View.VISIBLE);
        // Every empty scan leads here, and the isShowDialog flag decides whether a new dialog
        // appears.
        showManualConnectDialog();
    }

    @Override
    public void onWifiConnected(String ssid) {
        // WiFiHelper judges isConnected from the SSID. That value controls both the auth button
        // and the visibility of the scan icon.
        isConnected = WiFiHelper.getInstance().isXiaoyaSsid(ssid);
        scanIcon.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        authButton.setEnabled(isConnected);
        refreshWifiList();
        AnimationUtil.animateTextChange(scanText, isConnected ? "\u5df2\u8fde\u63a5\u5230\u8bbe\u5907\u70ed\u70b9" : "\u8bf7\u70b9\u51fb\u8fde\u63a5\u6653\u96c5WiFi");
    }

    @Override
    public void onWifiStateChanged() {
        refreshWifiList();
    }

    private void startScan() {
        AnimationUtil.animateTextChange(scanText, "\u6b63\u5728\u641c\u7d22\u8bbe\u5907\u8bf7\u7a0d\u540e");
        scanIcon.setVisibility(View.VISIBLE);
        // The scan layout stays hidden until onScanResultsUpdated or onNoScanResults makes it
        // visible.
        scanLayout.setVisibility(View.GONE);

        // 先清空 list，再使用切换动画刷新
        wifiItems.clear();
        LayoutAnimationController controller = new LayoutAnimationController(itemAnimation);
        wifiListView.setLayoutAnimation(controller);
        refreshWifiList();

        WiFiHelper.getInstance().startScan();
    }

    private void refreshWifiList() {
        // Does nothing once the fragment is detached. Otherwise the adapter notification runs on
        // the UI thread, whatever thread the WiFiHelper callback came from.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> wifiAdapter.notifyDataSetChanged());
        }
    }

    private void showManualConnectDialog() {
        if (!isShowDialog) {
            isShowDialog = true;
            DialogBuilder builder = new DialogBuilder(getActivity());
            // The dialog cannot be dismissed by tapping outside, so one of the two buttons must be
            // chosen, and both buttons reset isShowDialog.
            builder.setOutsideTouchCancel(false);
            builder.setTitleVisibility(false)
                    .setMessage("\u83b7\u53d6WiFi\u5217\u8868\u65f6\u9047\u5230\u95ee\u9898\uff0c\u8bf7\u624b\u52a8\u8fde\u63a5\u6307\u5b9aWiFi")
                    .setCancelBtn("\u53d6\u6d88", () -> {
                        openHintFragment(false);
                        isShowDialog = false;
                    })
                    .setOkBtn("\u624b\u52a8\u8fde\u63a5", () -> {
                        openHintFragment(true);
                        isShowDialog = false;
                    })
                    .showConfirm();
        }
    }

    private void openHintFragment(boolean isManual) {
        // finishFragment runs before the hint screen is started. isManual true makes the hint
        // screen open the system Wi-Fi settings after a 150 ms delay.
        finishFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("extra_manual", isManual);
        bundle.putString("EXTRA_CONNECT_TYPE", type);
        bundle.putInt("deviceTypeKey", deviceType);
        startFragmentWithArgs(CarWiFiHintFragment.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_power_error:
                if (helpDialog != null) {
                    if (!helpDialog.isShowing()) {
                        helpDialog.show();
                    }
                }
                break;
            case R.id.tv_auth: // 去授权
                // Forwards the connect type and device type to the FM sender screen, then logs a
                // click and the next page view.
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_CONNECT_TYPE", type);
                bundle.putInt("deviceTypeKey", deviceType);
                startFragmentWithArgs(CarFmSenderFragment.class, bundle);
                new UserTracking("connect_hotspot").withItem("impower").trackEvent("click");
                new UserTracking("confirm_fm").withPrevPage("connect_hotspot").withPrevItem("impower").trackEvent("pageView");
                break;
            case R.id.tv_manual:
                WiFiHelper.getInstance().openWifiSettings(getActivity());
                new UserTracking("connect_hotspot").withItem("manual_connect").trackEvent("click");
                break;
            case R.id.iv_back:
                finishFragment();
                break;
            default:
                break;
        }
    }
}
