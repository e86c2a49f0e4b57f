/*
 * Binds search history entries into rows that show the entry's name and icon. The distance keeps
 * its space but is invisible, and the detail block is removed from the layout.
 */
package com.albera.xiaoyaRok.business.car.adapter;

import android.content.Context;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.business.car.model.SearchHistory;

import java.util.List;

public class HistoryItemAdapter extends BaseAdapter<SearchHistory> {
    private final Callback callback;

    public HistoryItemAdapter(Context context, List<SearchHistory> adapterData, int layoutId, Callback callback) {
        super(context, adapterData, layoutId);
        this.callback = callback;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, SearchHistory data, int position) {
        viewHolder.setText(R.id.tv_title, data.name);

        viewHolder.setViewVisibility(R.id.iv_icon, View.VISIBLE);
        // INVISIBLE keeps the distance slot's width, while GONE drops the detail block from the
        // layout entirely.
        viewHolder.setViewVisibility(R.id.tv_distance, View.INVISIBLE);
        viewHolder.setViewVisibility(R.id.ll_detail, View.GONE);
    }

    public interface Callback {
    }
}
