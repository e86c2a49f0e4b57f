/*
 * Binds frequently used places into numbered rows with a title, a detail line and an address line.
 * Taps on the row's more button are forwarded to a Callback with the row's top and position. An
 * empty title means no address has been set yet, and the row then shows placeholder text instead.
 */
package com.albera.xiaoyaRok.business.car.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.business.car.model.FrequentlyUsedModel;

import java.util.List;

public class FrequentlyUsedAdapter extends BaseAdapter<FrequentlyUsedModel> {
    private Callback callback;

    public FrequentlyUsedAdapter(Context context, List<FrequentlyUsedModel> adapterData, int layoutId, Callback callback) {
        super(context, adapterData, layoutId);
        this.callback = callback;
    }

    @Override
    public void bindItem(ViewHolder viewHolder, FrequentlyUsedModel data, int position) {
        if (position == 0) {
            viewHolder.setViewVisible(R.id.divider, false);
        } else {
            viewHolder.setViewVisible(R.id.divider, true);
        }
        viewHolder.setText(R.id.tv_title, data.getName());

        // tv_title, the same view that setText filled above.
        TextView addressText = (TextView) viewHolder.findView(R.id.tv_title);
        String searchText = data.getTitle();
        String city = data.getCityName();
        String town = data.getAdName();
        String otherAddress = data.getSnippet();

        // TextUtils.isEmpty treats a null title and an empty one the same. The address text is
        // cleared as well as hidden, so a recycled row shows no stale text.
        if (TextUtils.isEmpty(searchText)) {
            viewHolder.setText(R.id.tv_detail, "还没有设置地址信息");
            viewHolder.setText(R.id.tv_address, "");
            viewHolder.setViewVisibility(R.id.tv_address, View.INVISIBLE);
        } else {
            viewHolder.setText(R.id.tv_detail, searchText);
            // The address joins the non-null parts with spaces. For example, city "A", town null
            // and snippet "S" give "A S"; a city and town with no snippet leave a trailing space.
            StringBuilder builder = new StringBuilder();
            if (city != null) {
                builder.append(city).append(" ");
            }
            if (town != null) {
                builder.append(town).append(" ");
            }
            if (otherAddress != null) {
                builder.append(otherAddress);
            }
            viewHolder.setText(R.id.tv_address, builder.toString());
            viewHolder.setViewVisibility(R.id.tv_address, View.VISIBLE);
        }
        viewHolder.findView(R.id.iv_icon).setVisibility(View.GONE);
        viewHolder.findView(R.id.tv_distance).setVisibility(View.GONE);
        View moreView = viewHolder.findView(R.id.rl_more);
        moreView.setVisibility(View.VISIBLE);
        moreView.setOnClickListener(v -> {
            // The reported top belongs to the more button's parent, in pixels relative to that
            // parent's own parent.
            View view = (View) v.getParent();
            callback.onMoreClick(view.getTop(), position);
        });

        TextView idView = (TextView) viewHolder.findView(R.id.tv_id);
        idView.setVisibility(View.VISIBLE);
        // Numbering is 1-based, so position 0 shows 1.
        idView.setText(String.valueOf(position + 1));
    }

    public interface Callback {
        void onMoreClick(int top, int position);
    }
}
