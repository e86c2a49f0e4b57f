/*
 * Binds AMap points of interest into list rows. Each row shows the title, an address joined from
 * city name, ad name and snippet, and the straight-line distance from the POI that DataFetcher
 * returns. The icon and more areas are always hidden.
 */
package com.albera.xiaoyaRok.business.car.adapter;

import android.content.Context;
import android.view.View;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;
import com.albera.xiaoyaRok.util.UnitUtil;

import java.util.List;

public class PoiItemAdapter extends BaseAdapter<PoiItem> {

    public PoiItemAdapter(Context context, List<PoiItem> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, PoiItem itemData, int position) {
        // Only the first row hides its divider, so separators appear between rows but not above
        // the list.
        if (position == 0) {
            holder.setViewVisible(R.id.divider, false);
        } else {
            holder.setViewVisible(R.id.divider, true);
        }
        holder.setText(R.id.tv_title, itemData.getTitle());
        // The address is set only when all three parts are non-null; otherwise it is set to an
        // empty string rather than showing a partial join.
        if (itemData.getCityName() != null && itemData.getAdName() != null && itemData.getSnippet() != null) {
            holder.setText(R.id.tv_address, itemData.getCityName() + " " + itemData.getAdName() + " " + itemData.getSnippet());
        } else {
            holder.setText(R.id.tv_address, "");
        }
        holder.setViewVisibility(R.id.rl_icon, View.GONE);

        holder.setViewVisibility(R.id.tv_distance, View.VISIBLE);
        // With no current POI, the distance view stays visible but its text is not set here.
        PoiItem currentPoi = DataFetcher.getPoiItem();
        if (currentPoi != null) {
            float distance = AMapUtils.calculateLineDistance(new LatLng(currentPoi.getLatLonPoint().getLatitude(), currentPoi.getLatLonPoint().getLongitude()),
                    new LatLng(itemData.getLatLonPoint().getLatitude(), itemData.getLatLonPoint().getLongitude()));
            holder.setText(R.id.tv_distance, UnitUtil.formatDistance(distance));
        }
        holder.setViewVisibility(R.id.rl_more, View.GONE);

    }

}
