/*
 * List of driving routes from the map SDK, sized so that up to three cards share the screen width.
 * Each card shows a route label, a duration and a distance. selectedIndex marks the highlighted
 * card and starts at the first route. A tap reports the index to the listener and rebinds every
 * card to move the highlight.
 */
package com.albera.xiaoyaRok.business.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.route.DrivePath;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.util.TimeUtil;
import com.albera.xiaoyaRok.util.UnitUtil;
import com.ximalaya.ting.android.xdeviceframework.util.UiUtil;

import java.util.List;

public class PathAdapter extends RecyclerView.Adapter<PathAdapter.ViewHolder> {
    private Context context;
    private List<DrivePath> paths;
    private OnItemClickListener listener;
    /**
     * Index of the highlighted route. It changes only through a click, and only when a listener
     * has been set.
     */
    private int selectedIndex = 0;

    public PathAdapter(Context context, List<DrivePath> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public PathAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_path, parent, false);
        return new PathAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PathAdapter.ViewHolder viewHolder, final int position) {
        DrivePath path = paths.get(position);
        int maxVisibleCount = 3;
        // This is how many cards share the width: the list size when there are at most 3 routes,
        // otherwise 3. Binding only happens for existing rows, so the size is at least 1 and the
        // division below never divides by zero.
        int count = paths.size() < maxVisibleCount + 1 ? paths.size() : maxVisibleCount;
        int width = UiUtil.getScreenWidth(context);
        int margin = UiUtil.dp2px(context, 8);
        int space = UiUtil.dp2px(context, 2);
        // Example: on a 1080px screen where 8dp is 24px and 2dp is 6px, with 3 routes the width is
        // (1080 - 48 - 18) / 3 = 338px.
        int itemWidth = (width - (margin * 2) - (space * count)) / count;
        ViewGroup.LayoutParams params = viewHolder.itemView.getLayoutParams();
        params.width = itemWidth;
        viewHolder.itemView.setLayoutParams(params);
        if (selectedIndex == position) {
            // A lone route is drawn in the plain white style with 333333 text rather than the
            // theme highlight.
            if (count > 1) {
                viewHolder.itemView.setBackgroundResource(R.drawable.background_rect_round_3_theme);
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.costText.setTextColor(context.getResources().getColor(R.color.white));
                viewHolder.distanceText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                viewHolder.itemView.setBackgroundResource(R.drawable.background_rect_round_3_white);
                viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_333333));
                viewHolder.costText.setTextColor(context.getResources().getColor(R.color.color_333333));
                viewHolder.distanceText.setTextColor(context.getResources().getColor(R.color.color_333333));
            }
        } else {
            viewHolder.itemView.setBackgroundResource(R.drawable.background_rect_round_3_white);
            viewHolder.titleText.setTextColor(context.getResources().getColor(R.color.color_999999));
            viewHolder.costText.setTextColor(context.getResources().getColor(R.color.color_999999));
            viewHolder.distanceText.setTextColor(context.getResources().getColor(R.color.color_999999));
        }
        // Without a listener a click does nothing, not even move the highlight. With one, the
        // listener hears the index first, then notifyDataSetChanged rebinds every card so the old
        // selection is redrawn as unselected.
        viewHolder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
                selectedIndex = position;
                notifyDataSetChanged();
            }
        });
        // Labels are 1-based, so position 0 reads 路线1.
        viewHolder.titleText.setText("路线" + (position + 1));
        viewHolder.costText.setText(TimeUtil.formatDuration(path.getDuration(), false));
        viewHolder.distanceText.setText(UnitUtil.formatDistance(path.getDistance()));
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView costText;
        TextView distanceText;

        public ViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
            costText = itemView.findViewById(R.id.tv_cost);
            distanceText = itemView.findViewById(R.id.tv_distance);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int index);
    }
}
