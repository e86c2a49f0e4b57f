/*
 * Scans for nearby Bluetooth speakers whose names start with one of two prefixes, lists them, and
 * follows a connection attempt through DeviceListAdapter callbacks. The bottom button unlocks only
 * after a device connects. connectState moves from 0 (nothing found) to 1 (searching or choosing),
 * 2 (connecting) and 3 (connected), and only state 3 makes the button clickable and wires it to
 * open ConnectWifiFragment. refresh runs on resume, from the refresh link, and when the
 * QualerixBTManager state listener reports Bluetooth on. It either rescans or, with Bluetooth off,
 * swaps the list for a no-Bluetooth panel. onDestroy stops scanning and releases the manager.
 */
package com.albera.xiaoyaRok.business.wifiset;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.DeviceListAdapter;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixBTManager;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.view.BluHelpDialog;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;
import com.ximalaya.xiaoya.usertracker.UserTracking;

import java.util.ArrayList;
import java.util.List;

public class ConnectBluFragment extends XYBaseActivityLikeFragment {
    public static final String TAG = ConnectBluFragment.class.getSimpleName();
    /**
     * onConnectSuccess acts only while this is still 2, so a success that arrives after a refresh
     * has reset it to 1 is ignored.
     */
    private int connectState;
    private ConstraintLayout noBluetoothLayout;
    private ListView deviceList;
    private DeviceListAdapter deviceAdapter;
    private FrameLayout networkButton;
    private TextView startConnectView;
    private TextView titleView;

    /**
     * Button text from before Bluetooth went off, kept so it can be put back when Bluetooth
     * returns; null when nothing is saved.
     */
    private String savedButtonText;
    /**
     * Shared with the adapter, so every change here must be followed by notifyDataSetChanged to
     * reach the list.
     */
    private List<BTDeviceBean> devices = new ArrayList<>();
    private BluHelpDialog helpDialog;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fl_set_network) {
            startFragment(ConnectWifiFragment.class, 0, 0);
            new UserTracking("connect_bluetooth").withItem("connect_network").trackEvent("click");
            new UserTracking("connect_network").withPrevPage("connect_bluetooth").withPrevItem("connect_network").trackEvent("pageView");
        }
        if (v.getId() == R.id.tv_refresh) {
            // Restarts from a clean slate: the button is locked again even if a device was already
            // connected, and the list and adapter loading state are cleared before refresh rescans
            // or shows the no-Bluetooth panel.
            QualerixBTManager.getInstance().stopScan();
            connectState = 1;
            startConnectView.setText(R.string.bluetooth_device_finding);
            networkButton.setClickable(false);
            networkButton.setBackground(getResources().getDrawable(R.drawable.btn_grey));
            devices.clear();
            deviceAdapter.resetLoading();
            deviceAdapter.notifyDataSetChanged();
            refresh();
        }
        if (v.getId() == R.id.iv_back) {
            finishFragment();
        }
    }

    @Override
    protected void initListener() {
        findView(R.id.tv_power_error).setOnClickListener(this);
    }

    /**
     * With Bluetooth off this also raises the open-Bluetooth dialog again on each call, including
     * every resume.
     */
    protected void refresh() {
        if (isBluetoothEnabled()) {
            updateNoBluetoothView(false);
            startScan();
        } else {
            updateNoBluetoothView(true);
            showOpenBluetoothDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /**
     * Switches the panel, list and refresh row between the two states. The error text gets a new
     * click handler on each call, so its action (open settings or show help) follows the latest
     * state, and it replaces the fragment listener set in initListener.
     */
    private void updateNoBluetoothView(boolean noBluetooth) {
        if (noBluetooth) {
            devices.clear();
            deviceAdapter.resetLoading();
            deviceAdapter.notifyDataSetChanged();
        }
        noBluetoothLayout.setVisibility(noBluetooth ? View.VISIBLE : View.GONE);
        deviceList.setVisibility(noBluetooth ? View.GONE : View.VISIBLE);
        findView(R.id.rl_refresh).setVisibility(noBluetooth ? View.GONE : View.VISIBLE);
        findView(R.id.v_refresh_line).setVisibility(noBluetooth ? View.GONE : View.VISIBLE);

        TextView errorView = (TextView) findView(R.id.tv_power_error);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noBluetooth) {
                    openBluetoothSettings();
                } else {
                    helpDialog.show();
                }
            }

        });
        errorView.setText(noBluetooth ? R.string.bluetooth_pls_open_blu : R.string.wifi_device_not_found_in_list);
        errorView.setTextColor(noBluetooth ? getResources().getColor(R.color.color_F43530) : getResources().getColor(R.color.text_color_black_orange));
        errorView.setCompoundDrawablesWithIntrinsicBounds(noBluetooth ? null : getResources().getDrawable(R.drawable.ic_help), null, null, null);
        if (noBluetooth) {
            // The empty check keeps the first saved text: on a second call while still off, the
            // button already reads the not-open text, and saving again would lose the original.
            if (StringUtil.isEmpty(savedButtonText)) {
                savedButtonText = startConnectView.getText().toString();
            }
            startConnectView.setText(R.string.bluetooth_blu_not_open);
            startConnectView.setCompoundDrawables(null, null, null, null);
            networkButton.setClickable(false);
            networkButton.setBackground(getResources().getDrawable(R.drawable.btn_grey));
        } else if (!StringUtil.isEmpty(savedButtonText)) {
            startConnectView.setText(savedButtonText);
            savedButtonText = null;
        }
    }

    private void showOpenBluetoothDialog() {
        DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
        dialogBuilder.setOutsideTouchCancel(false);
        dialogBuilder.setTitleVisibility(false)
                .setMessage("打开蓝牙允许\"晓雅\"连接到配件")
                .setCancelBtn("取消", () -> {
                                }
                ).setOkBtn("设置", () ->
                {
                    // 当蓝牙未打开的时候，启动系统的蓝牙设置界面
                    openBluetoothSettings();
                }
        )
                .showConfirm();
        // Logged every time the dialog is shown, not once per visit.
        new UserTracking("open_bluetooth").withPrevPage("connect_bluetooth").trackEvent("pageView");
    }

    private void openBluetoothSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A failure to open settings, such as no activity handling the action, is printed and
        // otherwise ignored.
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean bluetoothReady = true;

    public boolean isBluetoothEnabled() {
        // Reads the adapter state on each call rather than caching it, so refresh always sees the
        // current setting.
        return BluetoothAdapter.getDefaultAdapter().isEnabled();
    }


    /**
     * Passed as the scan filter, and the callback re-checks the first two entries by index, so
     * adding a prefix also means extending that check.
     */
    private String[] deviceNamePrefixes = new String[]{"Xiaoya-", "小雅mini-"};

    private void startScan() {
        // Stopping first means each call starts one fresh scan with the same prefixes, whether or
        // not one was running.
        QualerixBTManager.getInstance().stopScan();
        QualerixBTManager.getInstance().startScan(deviceNamePrefixes, new Callback<BTDeviceBean>() {
            @Override
            public void onSuccess(BTDeviceBean btDeviceBean) {

                // Null or nameless results are logged and dropped, since the prefix test below
                // needs a name.
                if (btDeviceBean == null || StringUtil.isEmpty(btDeviceBean.getName())) {
                    LogUtil.log(TAG, "btDeviceBean==null||StringUtil.isEmpty(btDeviceBean.getName()");
                    return;
                }

                if (btDeviceBean.getName().startsWith(deviceNamePrefixes[0]) || btDeviceBean.getName().startsWith(deviceNamePrefixes[1])) {
                    // Duplicates are judged by BTDeviceBean equality; the first new device moves
                    // state 0 to 1 and switches the prompt to choosing a device, while later ones
                    // only grow the list.
                    if (!devices.contains(btDeviceBean)) {
                        if (connectState == 0) {
                            connectState = 1;
                            startConnectView.setText(R.string.bluetooth_device_select);
                        }
                        devices.add(btDeviceBean);
                        deviceAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(String s) {

            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_connect_blu;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        connectState = 0;
        networkButton = (FrameLayout) findView(R.id.fl_set_network);
        deviceList = (ListView) findView(R.id.lv_device_list);
        deviceAdapter = new DeviceListAdapter(getContext(), devices, R.layout.device_list_item_layout, new DeviceListAdapter.DeviceItemClickListener() {

            @Override
            public void onConnectStart() {
                // Each adapter callback returns early when getContext is null, because the
                // fragment is then detached and its resources and views cannot be used.
                if (getContext() == null) {
                    return;
                }
                connectState = 2;
                startConnectView.setText(R.string.bluetooth_device_connecting);
                networkButton.setClickable(false);
                networkButton.setBackground(getResources().getDrawable(R.drawable.btn_grey));
            }

            @Override
            public void onConnectSuccess() {
                if (getContext() == null) {
                    return;
                }
                // Only a success that follows onConnectStart counts. The click listener for the
                // button is attached only here, so before the first success a tap on it does
                // nothing.
                if (connectState == 2) {
                    connectState = 3;
                    startConnectView.setText(R.string.bluetooth_device_connected);
                    startConnectView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ic_next), null);
                    networkButton.setBackground(getResources().getDrawable(R.drawable.btn_orange));
                    networkButton.setClickable(true);
                    networkButton.setOnClickListener(ConnectBluFragment.this);
                }
            }

            @Override
            public void onConnectFailed() {
                if (getContext() == null) {
                    return;
                }
                // A failed attempt drops back to choosing and locks the button again.
                connectState = 1;
                startConnectView.setText(R.string.bluetooth_device_select);
                networkButton.setClickable(false);
                networkButton.setBackground(getResources().getDrawable(R.drawable.btn_grey));
            }

        });

        deviceList.setAdapter(deviceAdapter);
        startConnectView = (TextView) findView(R.id.tv_start_connect);
        // The button text has no drawable until a connection succeeds, when the next arrow is
        // added.
        startConnectView.setCompoundDrawables(null, null, null, null);
        networkButton.setClickable(false);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText(R.string.wifi_connect2);
        noBluetoothLayout = (ConstraintLayout) findView(R.id.cl_no_bluetooth);
        // Lays out the Bluetooth-on view first; refresh and the state listener then apply the real
        // adapter state.
        updateNoBluetoothView(false);
        QualerixBTManager.getInstance().registerStateListener(bluetoothOn -> {
            // The listener can fire after the fragment is detached, and isAdded keeps the view and
            // resource calls below from running then.
            if (!isAdded()) {
                return;
            }

            if (!bluetoothOn) {
                updateNoBluetoothView(true);
            } else {
                refresh();
            }
        });

        helpDialog = new BluHelpDialog(getContext());

        findView(R.id.tv_refresh).setOnClickListener(this);
        findView(R.id.iv_back).setOnClickListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the scan before releasing the manager.
        QualerixBTManager.getInstance().stopScan();
        QualerixBTManager.getInstance().release();
    }
}
