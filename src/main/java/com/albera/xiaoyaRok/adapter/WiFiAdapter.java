/*
 * Binds WiFi entries into list rows: the SSID as the title, a state text, and a connected or
 * connecting indicator chosen by comparing the state string with fixed literals.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.model.WiFi;

import java.util.List;

/**
 * WiFi列表适配器
 *
 */

public class WiFiAdapter extends BaseAdapter<WiFi> {
    private static final String TAG = WiFiAdapter.class.getName();

    public WiFiAdapter(Context context, List<WiFi> data, int layout) {
        super(context, data, layout);
    }

    @Override
    //设置item内容
    public void bindItem(ViewHolder holder, WiFi item, int position) {
        holder.setText(R.id.tv_title, item.getModel().SSID);//设置wifi名称

        //设置wifi状态
        if ("".equals(item.getState())) {
            holder.setText(R.id.tv_state, "\u70b9\u51fb\u8fde\u63a5\u8be5\u70ed\u70b9");
        } else {
            holder.setViewVisible(R.id.tv_state, true);
            holder.setText(R.id.tv_state, item.getState());
        }

        //设置状态图标
        if ("已连接".equals(item.getState())) {
            holder.setViewVisible(R.id.iv_connecting, false);
            holder.setViewVisible(R.id.iv_connected, true);
            holder.setImageResource(R.id.iv_connected, R.drawable.ic_checked_green);
        } else if ("已断开".equals(item.getState()) || "连接失败".equals(item.getState()) || "".equals(item.getState())) {
            holder.setViewVisible(R.id.iv_connecting, false);
            holder.setViewVisible(R.id.iv_connected, false);
            holder.setImageResource(R.id.iv_connected, R.drawable.icon_wifi_black);
        } else {
            holder.setViewVisible(R.id.iv_connecting, true);
            holder.setViewVisible(R.id.iv_connected, false);
        }

    }
}
