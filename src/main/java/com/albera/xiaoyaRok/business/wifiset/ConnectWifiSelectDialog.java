/*
 * Lets the user choose the speaker's Wi-Fi network from a bottom-sheet list. The caller fills it
 * with setWifiList, marks the current network with setCurrentWifiName, then calls refreshList so
 * the adapter redraws; neither setter redraws on its own. A tap stores the chosen name, reports it
 * and closes the sheet. The refresh button fetches a new list from DeviceManager and pushes it
 * both into the list and to the list-changed listener.
 */
package com.albera.xiaoyaRok.business.wifiset;

import android.content.Context;
import android.support.design.widget.BottomSheetDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom sheet listing the Wi-Fi networks the speaker sees, the current one ticked. A tap picks
 * a network and closes the sheet; "刷新" asks the speaker for its list again.
 */
public class ConnectWifiSelectDialog extends BottomSheetDialog {

    /**
     * The adapter reads this list directly, so it is only changed in place and never replaced.
     */
    private final List<WifiBean> wifiList = new ArrayList<>();
    private final ArrayAdapter<WifiBean> adapter;
    private String currentWifiName;
    private OnWifiSelectedListener onWifiSelectedListener;
    private OnWifiListChangedListener onWifiListChangedListener;

    public ConnectWifiSelectDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_connect_wifi_select);
        adapter = new ArrayAdapter<WifiBean>(context, R.layout.item_connect_wifi_select, R.id.tv_wifi_name, wifiList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // super.getView fills the row with the item's toString; the name is then
                // overwritten with the ssid, and the tick shows only for a non-null ssid equal to
                // currentWifiName.
                String ssid = getItem(position).getSsid();
                ((TextView) view.findViewById(R.id.tv_wifi_name)).setText(ssid);
                view.findViewById(R.id.iv_wifi_checked).setVisibility(ssid != null && ssid.equals(currentWifiName) ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        ListView listView = findViewById(R.id.lv_wifi);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Kept so the tick follows the choice if the sheet is shown again.
            currentWifiName = wifiList.get(position).getSsid();
            if (onWifiSelectedListener != null) {
                onWifiSelectedListener.onWifiSelected(currentWifiName);
            }
            dismiss();
        });
        findViewById(R.id.tv_wifi_refresh).setOnClickListener(v -> DeviceManager.getInstance().getDeviceWifiList()
                .subscribe(list -> {
                    setWifiList(list);
                    refreshList();
                    if (onWifiListChangedListener != null) {
                        onWifiListChangedListener.onWifiListChanged(list);
                    }
                }, e -> CustomToast.showToast("获取WiFi列表失败")));
    }

    public void setCurrentWifiName(String currentWifiName) {
        this.currentWifiName = currentWifiName;
    }

    public void setWifiList(List<WifiBean> list) {
        wifiList.clear();
        // A null list leaves the sheet empty.
        if (list != null) {
            wifiList.addAll(list);
        }
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }

    public void setOnWifiSelectedListener(OnWifiSelectedListener onWifiSelectedListener) {
        this.onWifiSelectedListener = onWifiSelectedListener;
    }

    public void setOnWifiListChangedListener(OnWifiListChangedListener onWifiListChangedListener) {
        this.onWifiListChangedListener = onWifiListChangedListener;
    }

    public interface OnWifiSelectedListener {
        void onWifiSelected(String ssid);
    }

    public interface OnWifiListChangedListener {
        void onWifiListChanged(List<WifiBean> wifiBeans);
    }
}
