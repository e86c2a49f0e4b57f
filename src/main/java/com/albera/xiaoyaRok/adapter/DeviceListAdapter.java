/*
 * Lists Bluetooth devices and runs a connect attempt when a row is tapped. Binding shows each
 * device's name, and the connecting icon appears only on the row stored in loadingPosition. A
 * click moves the loading state to the tapped row, starts a frame animation, tells the listener,
 * and asks QualerixBTManager to connect by address. Each callback is posted to the main thread and
 * acts only if the row's icon still holds that same animation. loadingView and loadingPosition are
 * the state shared between binding and clicks, and resetLoading clears them.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixBTManager;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import java.util.List;

public class DeviceListAdapter extends BaseAdapter {
    public DeviceItemClickListener clickListener;
    /**
     * Connect callbacks post through this main-looper handler, so their view changes run on the UI
     * thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private View loadingView;
    /**
     * Adapter position of the row showing the connecting icon, or -1 for none; bindItem reads it
     * on every rebind.
     */
    private int loadingPosition = -1;

    public DeviceListAdapter(Context context, List mData, int layoutId, DeviceItemClickListener listener) {
        super(context, mData, layoutId);
        this.clickListener = listener;
    }

    /**
     * The next bind then hides the icon on every row; a view already showing the icon is not
     * touched here.
     */
    public void resetLoading() {
        loadingView = null;
        loadingPosition = -1;
    }



    @Override
    public void bindItem(ViewHolder holder, Object item, int position) {
        // Reads items by position instead of the item argument, and the cast requires every entry
        // to be a BTDeviceBean.
        holder.setText(R.id.device_list_item_tv, ((BTDeviceBean) items.get(position)).getName());
        // With loadingPosition 2, row 2 shows the icon and rows 0, 1 and 3 hide it, even after
        // views are recycled.
        holder.setViewVisible(R.id.iv_blu_connecting, loadingPosition == position);
        bindTags(holder.getConvertView(), items.get(position), position, holder);
    }

    @Override
    protected void onItemClick(final View itemView, Object item, int position, ViewHolder holder) {
        //重置loading
        if (loadingView != null) {
            // Hides the previous row's icon and drops its drawable, so only one row appears to be
            // connecting at a time.
            loadingView.findViewById(R.id.iv_blu_connecting).setVisibility(View.GONE);
            ((ImageView) loadingView.findViewById(R.id.iv_blu_connecting)).setImageDrawable(null);
        }
        // Keeping the view lets the next click reset it, and keeping the position keeps the icon
        // on this row when it is rebound.
        loadingView = itemView;
        loadingPosition = position;
        final ImageView loadingIcon = (ImageView) itemView.findViewById(R.id.iv_blu_connecting);
        loadingIcon.setVisibility(View.VISIBLE);
        // The cast on the next line requires anim_point_loading to be an animation-list drawable.
        loadingIcon.setImageResource(R.drawable.anim_point_loading);
        AnimationDrawable animationDrawable = ((AnimationDrawable) loadingIcon.getDrawable());
        // This started drawable is captured and compared in both callbacks, so a result is ignored
        // once another click has replaced the icon's drawable.
        animationDrawable.start();

        // onConnectSuccess or onConnectFailed follows only if the drawable check below passes, so
        // a superseded attempt reports neither.
        clickListener.onConnectStart();
        //连接设备
        QualerixBTManager.getInstance().connect(((BTDeviceBean) items.get(position)).getAddress(), new Callback<BTDeviceBean>() {
            @Override
            public void onSuccess(final BTDeviceBean s) {
                mainHandler.post(() -> {
                    // After another row is tapped, this icon holds null instead of the animation,
                    // and this late result is dropped.
                    if (loadingIcon.getDrawable() == animationDrawable) {
                        ((AnimationDrawable) loadingIcon.getDrawable()).stop();
                        ImageView view = (ImageView) itemView.findViewById(R.id.iv_blu_connecting);
                        // The success image replaces the animation and stays visible as a
                        // connected marker.
                        view.setImageDrawable(context.getResources().getDrawable(R.drawable.iv_connect_success));
                        loadingIcon.setVisibility(View.VISIBLE);
                        clickListener.onConnectSuccess();
                        //蓝牙连接成功
                        QualerixBTManager.getInstance().setConnectedDevice(s);
                    }
                });
            }

            @Override
            public void onError(String s) {
                mainHandler.post(() -> {
                    // Same staleness check as the success path; a current failure hides the icon,
                    // shows a "device cannot be connected" toast and reports failure.
                    if (loadingIcon.getDrawable() == animationDrawable) {
                        ((AnimationDrawable) loadingIcon.getDrawable()).stop();
                        loadingIcon.setVisibility(View.GONE);
                        CustomToast.showToast("当前设备不可连接");
                        clickListener.onConnectFailed();
                    }
                });
            }
        });
    }



    /**
     * Receives connect events from row clicks, with onConnectStart called before each attempt.
     */
    public interface DeviceItemClickListener {
        void onConnectSuccess();

        void onConnectFailed();

        void onConnectStart();
    }
}
