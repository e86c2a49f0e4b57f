/*
 * Drives a screen that turns the device's Bluetooth output on and off, lists stored and nearby
 * Bluetooth devices, and lets the user connect to or unpair them. The switch and row listeners
 * send commands through the DeviceManager singleton, and the fragment reacts to EventBus events on
 * the main thread, each handler first checking canUpdateUi. One inner Adapter class serves both
 * lists: the history list is built with disconnectable true, the scan list with false. The
 * userToggled flag separates user changes of the switch from programmatic ones, so only user
 * changes send switchBluetooth. A scan requests both the nearby list and the stored record, and
 * its spinner is hidden by the finish event or a 30-second timer.
 */
package com.albera.xiaoyaRok.business.car.bluetooth;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.model.BlueToothBean;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.ChannelMessageDispatcher;
import com.albera.xiaoyaRok.util.LogUtil;
import com.github.ybq.android.spinkit.SpinKitView;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CarBluEmitFragment extends XYBaseActivityLikeFragment {
    public static final String logTag = CarBluEmitFragment.class.getSimpleName();
    @BindView(R.id.layout_blu_emit)
    RelativeLayout mLayoutBluEmit;
    @BindView(R.id.switch_blu_emit)
    SwitchCompat mSwitchBluEmit;
    @BindView(R.id.layout_bluetooth_list)
    View mLayoutBluetoothList;
    @BindView(R.id.tv_history)
    View mTvHistory;
    @BindView(R.id.rv_bluetooth_history)
    RecyclerView mRvBluetoothHistory;
    @BindView(R.id.skv_scan_loading)
    SpinKitView mSkvScanLoading;
    @BindView(R.id.tv_scan)
    TextView mTvScan;
    @BindView(R.id.rv_bluetooth_scan)
    RecyclerView mRvBluetoothScan;

    private Adapter historyAdapter;
    private Adapter scanAdapter;
    /**
     * True when the next switch change comes from the user; it is set by a row click or a touch on
     * the switch, and cleared before programmatic setChecked calls so the change listener ignores
     * them.
     */
    private boolean userToggled = false;
    private Handler scanHandler = new Handler();
    private Handler switchHandler = new Handler();
    private CarBluePwdDialog pwdDialog;

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_car_blu_emit;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops pending scan-timeout and re-enable callbacks so none of them fires after the view
        // is destroyed.
        scanHandler.removeCallbacksAndMessages(null);
        switchHandler.removeCallbacksAndMessages(null);
        if (pwdDialog != null) pwdDialog.dismissDialog();
    }

    @Override
    protected void initUi(Bundle bundle) {
        initTitleBar();
        mLayoutBluEmit.setOnClickListener(v -> {
            userToggled = true;
            mSwitchBluEmit.setChecked(!mSwitchBluEmit.isChecked());
        });
        // Returns false so the switch still handles the touch itself; the touch only marks the
        // coming change as the user's.
        mSwitchBluEmit.setOnTouchListener((v, e) -> {
            userToggled = true;
            return false;
        });
        mSwitchBluEmit.setOnCheckedChangeListener((v, isChecked) -> {
            // Changes made with userToggled false, from syncConnectState or the dialog's cancel
            // button, stop here and send nothing to the device.
            if (!userToggled) return;
            // Old results are cleared before the new state is applied; when turning on,
            // setBluEnabled then starts a fresh scan.
            clearLists();
            setBluEnabled(isChecked);
            DeviceManager.getInstance().switchBluetooth(isChecked, null);
            // keep the switch disabled for three seconds after toggling
            setButtonsEnabled(false);
            switchHandler.postDelayed(() -> setButtonsEnabled(true), 3000);
        });

        // Everything below the switch stays hidden until onDeviceOnline reads the device's
        // Bluetooth state.
        mLayoutBluetoothList.setVisibility(View.GONE);
        mTvHistory.setVisibility(View.GONE);
        mRvBluetoothHistory.setAdapter(historyAdapter = new Adapter(true));
        showScanning(false);
        mTvScan.setOnClickListener(v -> startScan());
        mRvBluetoothScan.setAdapter(scanAdapter = new Adapter(false));
    }

    /**
     * Goes through showHistory so the history header is hidden too; each adapter gets its own new
     * list.
     */
    private void clearLists() {
        showHistory(new ArrayList<>());
        scanAdapter.setDevices(new ArrayList<>());
    }


    /**
     * A null list leaves the current history shown. Each bean's state is overwritten with 2
     * (connected) or 0 from isConnected, and the header shows only for a non-empty list.
     */
    private void showHistory(List<BlueToothBean> list) {
        if (list == null) return;
        for (BlueToothBean it : list) {
            it.setState(it.isConnected() ? 2 : 0);
        }
        historyAdapter.setDevices(list);
        mTvHistory.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }


    /**
     * The null checks let the delayed switchHandler call run even when the bound views have been
     * cleared.
     */
    private void setButtonsEnabled(boolean enable) {
        if (mLayoutBluEmit != null) mLayoutBluEmit.setEnabled(enable);
        if (mSwitchBluEmit != null) mSwitchBluEmit.setEnabled(enable);
    }

    private void initTitleBar() {
        TextView textView = (TextView) findViewById(R.id.tv_title);
        textView.setText("蓝牙音频输出");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
        findViewById(R.id.iv_menu_btn).setOnClickListener(v -> finish());
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected boolean shouldPingDevice() {
        return true;
    }

    @Override
    protected void onDeviceOnline() {
        super.onDeviceOnline();
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
        // The state is queried only when the device reports Bluetooth as open.
        if (syncConnectState()) {
            DeviceManager.getInstance().queryBluetoothState(null);
        }
    }

    /**
     * Mirrors DeviceManager's remembered open flag on the switch. userToggled is cleared first so
     * the setChecked inside updateSwitchState sends nothing back to the device; when open, a scan
     * also starts.
     */
    private boolean syncConnectState() {
        boolean opened = DeviceManager.getInstance().isBluetoothOpened();
        userToggled = false;
        updateSwitchState(opened);
        return opened;
    }


    /**
     * Stores the state in DeviceManager before showing it, so a later syncConnectState reads the
     * same value.
     */
    private void setBluEnabled(boolean isEnabled) {
        DeviceManager.getInstance().setBluetoothOpened(isEnabled);
        updateSwitchState(isEnabled);
    }

    /**
     * The list block follows the switch, and turning on always starts a scan.
     */
    private void updateSwitchState(boolean isEnabled) {
        mLayoutBluetoothList.setVisibility(isEnabled ? View.VISIBLE : View.GONE);
        mSwitchBluEmit.setChecked(isEnabled);
        if (isEnabled) startScan();
    }

    public void startScan() {
        showScanning(true);
        // Fallback that hides the spinner after 30000 ms if no Scan.FINISH event arrives sooner.
        scanHandler.postDelayed(() -> showScanning(false), 30000);
        DeviceManager.getInstance().scanBluetooth(null);
        DeviceManager.getInstance().getBluetoothRecord(null);
    }

    private void showScanning(boolean scanning) {
        if (mSkvScanLoading != null) mSkvScanLoading.setVisibility(scanning ? View.VISIBLE : View.GONE);
        if (mTvScan != null) mTvScan.setVisibility(scanning ? View.GONE : View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveScanList(ChannelMessageDispatcher.BlutoothListEvent.Scan e) {
        LogUtil.log(logTag, e.toString());
        // Events reaching a page that cannot update its UI are logged and then dropped.
        if (!canUpdateUi()) return;
        List<BlueToothBean> list = e.getList();
        if (list != null) scanAdapter.setDevices(list);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveScanListFinish(ChannelMessageDispatcher.BlutoothListEvent.Scan.FINISH e) {
        LogUtil.log(logTag, e.toString());
        if (!canUpdateUi()) return;
        showScanning(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveHistoryList(ChannelMessageDispatcher.BlutoothListEvent.History e) {
        LogUtil.log(logTag, e.toString());
        if (!canUpdateUi()) return;
        showHistory(e.getList());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBluState(ChannelMessageDispatcher.BlutoothStateEvent e) {
        LogUtil.log(logTag, e.toString());
        if (!canUpdateUi()) return;
        // Each adapter changes only the device last tapped in its own list, and does nothing if
        // none was tapped.
        historyAdapter.applyConnectState(e);
        scanAdapter.applyConnectState(e);
        // After a successful connection a new scan starts, and the connected device is removed by
        // name from the scan list currently shown.
        if ("success".equals(e.getConnectState())) {
            startScan();
            scanAdapter.removeDeviceByName(e.getConnectBTName());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBlueOpenState(ChannelMessageDispatcher.BlutoothOpenStateEvent e) {
        LogUtil.log(logTag, e.toString());
        if (!canUpdateUi()) return;
        // Re-enables the switch row now rather than waiting for the three-second timer.
        setButtonsEnabled(true);
        // Asks only when the device reports Bluetooth closed while the switch still shows it open.
        if (!e.isOpen() && mSwitchBluEmit.isChecked()) {
            new DialogBuilder(getActivity())
                    .setOutsideTouchCancel(false)
                    .setTitleVisibility(false)
                    .setMessage("当前设备蓝牙已关闭，是否开启蓝牙？")
                    .setCancelBtn("取消", () -> {
                        // Here open is always false, since the dialog shows only when the event is
                        // closed; clearing userToggled keeps the listener silent, and
                        // setBluEnabled(false) records the closed state and hides the lists.
                        userToggled = false;
                        boolean open = e.isOpen();
                        mSwitchBluEmit.setChecked(open);
                        setBluEnabled(open);
                    })
                    .setOkBtn("打开", () -> {
                        DeviceManager.getInstance().switchBluetooth(true, null);
                    })
                    .showConfirm();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBlueInputPwd(ChannelMessageDispatcher.BlutoothInputPwdEvent e) {
        LogUtil.log(logTag, e.toString());
        if (!canUpdateUi()) return;
        showPwdDialog();
    }

    private void showPwdDialog() {
        if (pwdDialog == null) pwdDialog = new CarBluePwdDialog(getContext());
        pwdDialog.showDialog();
    }

    /**
     * disconnectable selects the history behaviour (unpair icon, connect only when not connected)
     * or the scan behaviour (connect on any tap, spinner only).
     */
    class Adapter extends RecyclerView.Adapter<Adapter.ViewHolder> {
        private RecyclerView recyclerView;
        /**
         * Held by reference from setDevices, so removeDeviceByName edits the list the caller
         * passed in.
         */
        List<BlueToothBean> devices = new ArrayList<BlueToothBean>();
        /**
         * Set only by a row tap, which also guarantees recyclerView is already captured when
         * findSelectedHolder uses it.
         */
        private BlueToothBean selectedDevice = null;
        private boolean disconnectable;
        private CarBlueEmitDisconnectDialog disconnectDialog;

        public Adapter(boolean disconnectable) {
            this.disconnectable = disconnectable;
            disconnectDialog = new CarBlueEmitDisconnectDialog(getContext());
        }

        public void setDevices(List<BlueToothBean> devices) {
            this.devices = devices;
            notifyDataSetChanged();
        }

        BlueToothBean getSelectedDevice() {
            return this.selectedDevice;
        }

        private ViewHolder findSelectedHolder() {
            if (selectedDevice == null) return null;
            // position ends at the list size when the selected device is no longer listed
            int position = 0;
            while (position < devices.size() && !devices.get(position).equals(selectedDevice)) {
                position++;
            }
            // No holder exists at that position, so null is returned, just as for a row scrolled
            // out of view.
            return (ViewHolder) recyclerView.findViewHolderForAdapterPosition(position);
        }

        /**
         * Updates the tapped device from the event and redraws only its row. When no device was
         * tapped or its row is off screen, the method returns early and the bean's state is left
         * unchanged.
         */
        public void applyConnectState(ChannelMessageDispatcher.BlutoothStateEvent e) {
            BlueToothBean d = getSelectedDevice();
            if (d == null) return;
            ViewHolder holder = findSelectedHolder();
            if (holder == null) return;
            // connecting maps to 1, success to 2, and failed, timeout or any other string to 0;
            // only success, failed and timeout show a toast.
            switch (e.getConnectState()) {
                case "connecting":
                    d.setState(1);
                    break;
                case "success":
                    d.setState(2);
                    CustomToast.showToast("蓝牙连接成功");
                    break;
                case "failed":
                    d.setState(0);
                    CustomToast.showToast("蓝牙连接失败");
                    break;
                case "timeout":
                    d.setState(0);
                    CustomToast.showToast("蓝牙连接超时，请重试");
                    break;
                default: d.setState(0); break;
            }
            holder.bindDevice(d);
        }

        /**
         * Removes every device with that name, not just the first, then redraws the whole list.
         */
        public void removeDeviceByName(String name) {
            for (Iterator<BlueToothBean> iterator = devices.iterator(); iterator.hasNext();) {
                BlueToothBean b = iterator.next();
                if (b.getName().equals(name)) {
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        }

        @Override
        @NonNull
        public Adapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            recyclerView = (RecyclerView) parent;
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_car_blu_emit_scan, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Adapter.ViewHolder holder, int position) {
            holder.bindDevice(devices.get(position));
        }

        @Override
        public int getItemCount() {
            return devices.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_scan_name)
            TextView mTvScanName;
            @BindView(R.id.skv_scan_loading)
            SpinKitView mSkvScanLoading;
            @BindView(R.id.tv_scan_state)
            TextView mTvScanState;
            @BindView(R.id.iv_scan_disconnect)
            ImageView mIvScanDisconnect;

            public ViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            /**
             * Holders are reused, so each bind redraws the state (1 connecting, 2 connected,
             * anything else not connected) and rebinds both click listeners to this bean.
             */
            void bindDevice(BlueToothBean d) {
                mTvScanName.setText(d.getName());
                switch(d.getState()) {
                    case 0: setRowState(false, false); break;
                    case 1: setRowState(true, false); break;
                    case 2: setRowState(false, true); break;
                    default: setRowState(false, false); break;
                }
                mIvScanDisconnect.setVisibility(disconnectable ? View.VISIBLE : View.GONE);
                mIvScanDisconnect.setOnClickListener(v -> {
                    // Confirming unpairs the device and removes it from this list right away,
                    // without waiting for a reply.
                    disconnectDialog.setOnDisconnectListener(v2 -> {
                        DeviceManager.getInstance().unbindBluetooth(d, null);
                        removeDeviceByName(d.getName());
                    }).show();
                });
                itemView.setOnClickListener(v -> {
                    // A history row connects only while its state text is disabled, which
                    // setRowState uses to mean not connected; scan rows connect on every tap.
                    if (disconnectable) {
                        if (!mTvScanState.isEnabled()) {
                            connectDevice(d);
                        }
                    } else {
                        connectDevice(d);
                    }
                });
            }

            /**
             * Records the device so later state events find its row, and shows the spinner before
             * sending the request.
             */
            private void connectDevice(BlueToothBean d) {
                selectedDevice = d;
                setRowState(true, false);
                DeviceManager.getInstance().connectBluetooth(d, null);
            }

            /**
             * History rows swap the spinner and the state text and mark connected through the
             * text's enabled flag; scan rows never show state text.
             */
            private void setRowState(boolean loading, boolean connected) {
                if (disconnectable) {
                    mSkvScanLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
                    mTvScanState.setVisibility(loading ? View.GONE : View.VISIBLE);
                    mTvScanState.setEnabled(connected);
                    mTvScanState.setText(connected ? "已连接" : "未连接");
                } else {
                    mSkvScanLoading.setVisibility(loading ? View.VISIBLE : View.GONE);
                    mTvScanState.setVisibility(View.GONE);
                }
            }
        }
    }


}
