/*
 * Binds Dial entries into rows. Each row shows a divider except on the first row and on error
 * rows, smaller text with tighter padding for errors, a letter header for group heads, and a
 * warning label. A conflict takes precedence over the special-character case.
 */
package com.albera.xiaoyaRok.business.car.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.business.car.model.Dial;
import com.ximalaya.ting.android.xdeviceframework.util.UiUtil;

import java.util.List;

public class DialAdapter extends BaseAdapter<Dial> {
    public DialAdapter(Context context, List<Dial> adapterData, int layoutId) {
        super(context, adapterData, layoutId);
    }

    @Override
    public void bindItem(ViewHolder viewHolder, Dial data, int position) {
        if (position == 0) {
            viewHolder.setViewVisible(R.id.divider, false);
        } else {
            // Error rows go without a divider.
            viewHolder.setViewVisible(R.id.divider, data.isError() ? false : true);
        }
        TextView nameView = (TextView) viewHolder.findView(R.id.tv_name);
        viewHolder.setText(R.id.tv_name, data.getName());
        // Both branches set the text size and padding, because a recycled row keeps whatever
        // values the previous item left.
        if (data.isError()) {
            nameView.setTextSize(14F);
            nameView.setPadding(0, UiUtil.dp2px(context, 8), 0, UiUtil.dp2px(context, 8));
        } else {
            nameView.setTextSize(16F);
            nameView.setPadding(0, UiUtil.dp2px(context, 16), 0, UiUtil.dp2px(context, 16));
        }
        if (data.isHead()) {
            viewHolder.setViewVisibility(R.id.item_header, View.VISIBLE);
            viewHolder.setText(R.id.tv_header, String.valueOf(data.getFirstLetter()));
        } else {
            viewHolder.setViewVisibility(R.id.item_header, View.GONE);
        }

        TextView warningView = (TextView) viewHolder.findView(R.id.tv_warning);
        // A Dial that is both conflicting and special shows only the homophone warning (同音). With
        // neither flag the label is INVISIBLE, which keeps its space in the row.
        if (data.isConflict()) {
            warningView.setVisibility(View.VISIBLE);
            warningView.setText("同音");
        } else {
            if (data.isSpecial()) {
                warningView.setVisibility(View.VISIBLE);
                warningView.setText("非法字符");
            } else {
                warningView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
