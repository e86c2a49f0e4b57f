/*
 * Binds AMap input tips into the list row layout, showing only the tip name and hiding the icon,
 * distance and detail areas.
 */
package com.albera.xiaoyaRok.business.car.adapter;

import android.content.Context;
import android.view.View;

import com.amap.api.services.help.Tip;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;

import java.util.List;

public class TipAdapter extends BaseAdapter<Tip> {

    public TipAdapter(Context context, List<Tip> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, Tip itemData, int position) {
        if (position == 0) {
            holder.setViewVisible(R.id.divider, false);
        } else {
            holder.setViewVisible(R.id.divider, true);
        }
        holder.setText(R.id.tv_title, itemData.getName());
        holder.setViewVisibility(R.id.rl_icon, View.GONE);
        // INVISIBLE hides the distance view but keeps its space in the layout, while the icon and
        // detail areas are removed with GONE.
        holder.setViewVisibility(R.id.tv_distance, View.INVISIBLE);

        holder.setViewVisibility(R.id.ll_detail, View.GONE);
    }
}
