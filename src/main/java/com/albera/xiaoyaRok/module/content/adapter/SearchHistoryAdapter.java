/*
 * Shows each saved search keyword as a row. Tapping a row posts an EventSearchMessage with that
 * keyword on the default EventBus, so any subscriber can run the search.
 */
package com.albera.xiaoyaRok.module.content.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.module.content.model.EventSearchMessage;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchHistoryAdapter extends BaseAdapter<String> {

    public SearchHistoryAdapter(Context context, List<String> models, int layoutID) {
        super(context, models, layoutID);
    }

    @Override
    public void bindItem(ViewHolder holder, String s, int position) {

        View div = holder.findView(R.id.divider);
        // The row text and the posted keyword are both read from items at the bound position.
        holder.setText(R.id.tv_history, items.get(position));

        ConstraintLayout parent = (ConstraintLayout) holder.findView(R.id.history_parent);
        // The listener is set again on each bind, so a reused row posts the keyword of the
        // position it is now showing.
        parent.setOnClickListener(v -> {
            // 发送搜索事件
            EventSearchMessage msg = new EventSearchMessage();
            msg.setKeyword(items.get(position));
            EventBus.getDefault().post(msg);
        });
    }
}
