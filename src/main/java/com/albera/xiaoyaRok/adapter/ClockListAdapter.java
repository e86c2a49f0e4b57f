/*
 * Shows alarms as swipeable rows whose SlidingButtonView reveals a delete button, with at most one
 * open menu tracked across the list. Each holder registers the adapter as its sliding listener.
 * onSlidingMenuOpened records the open view, and onSlidingMenuChanged closes it when a different
 * row starts moving. A row tap first closes any open menu and only otherwise reaches the
 * IonSlidingViewClickListener. A delete tap notifies the listener and then removes the row
 * locally.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAlarmManager;
import com.albera.xiaoyaRok.model.AlarmBean;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.view.SlidingButtonView;
import com.ximalaya.ting.android.xdeviceframework.util.UiUtil;

import java.util.ArrayList;
import java.util.List;

public class ClockListAdapter extends RecyclerView.Adapter implements SlidingButtonView.IonSlidingButtonListener {

    private Context context;
    private IonSlidingViewClickListener listener;
    private List<AlarmBean> alarms = new ArrayList<>();
    /**
     * The single open menu, or null when none is open; isMenuOpen and closeMenu both depend on it.
     */
    private SlidingButtonView openedMenuView = null;

    public ClockListAdapter(Context context, IonSlidingViewClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem(((MyViewHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        return alarms.size();
    }

    public void bindItem(final MyViewHolder holder, final int position) {

        // Extra guard for an empty list; getItemCount would already be zero then.
        if (alarms == null || alarms.size() <= 0) {
            return;
        }
        final AlarmBean bean = alarms.get(position);
        if (bean == null) {
            return;
        }
        // Stretches the content to one screen width on every bind, leaving the rest of the sliding
        // row to be revealed by swiping.
        holder.contentLayout.getLayoutParams().width = UiUtil.getScreenWidth(context);
        holder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //如果有菜单打开，则关闭
                if (isMenuOpen()) {
                    closeMenu();
                } else {
                    // getLayoutPosition is read at click time instead of the bound position, so it
                    // stays correct after removals shift the rows.
                    int n = holder.getLayoutPosition();
                    listener.onItemClick(v, n);
                }

            }
        });

        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the row is removed. Because setAlarms keeps the
                // caller's list itself, this removal also shrinks that list.
                int n = holder.getLayoutPosition();
                listener.onDeleteClick(v, n);
                removeItem(n);
            }
        });
        // Single-digit values get a leading zero: hour 7 and minute 5 become "07:05".
        String hour = String.valueOf(bean.getOriginalAlarm().getHour()).length() == 1 ? "0" + bean.getOriginalAlarm().getHour() : String.valueOf(bean.getOriginalAlarm().getHour());
        String minute = String.valueOf(bean.getOriginalAlarm().getMinute()).length() == 1 ? "0" + bean.getOriginalAlarm().getMinute() : String.valueOf(bean.getOriginalAlarm().getMinute());
        String time = hour + ":" + minute;
        holder.timeView.setText(time);
        // The alarm's ext map may hold a label; a null or empty one falls back to the default
        // "闹钟".
        String name = (String)bean.getOriginalAlarm().getExt().get("alarm_tag");
        if(StringUtil.isEmpty(name)){
            name = "闹钟";
        }
        // A non-empty repeat type shows its text before the label; otherwise month and day are
        // shown, e.g. 3 and 14 give "3月14日，" plus the label.
        if(!bean.getOriginalAlarm().getRepeatType().equals("")){
            holder.frequencyView.setText(QualerixAlarmManager.getInstance().repeatTypeToText(bean.getOriginalAlarm().getRepeatType()) +"，" + name);
        }else{
            holder.frequencyView.setText(bean.getOriginalAlarm().getMonth() + "月" + bean.getOriginalAlarm().getDay() + "日，" + name);
        }
        // A missing ringtone title shows the default ringtone text instead.
        String title = (String)bean.getOriginalAlarm().getExt().get("ringtone_title");
        if(StringUtil.isEmpty(title)){
            holder.contentView.setText("经典铃声");
        }else{
            holder.contentView.setText(title);
        }

    }


    //界面初始化
    public MyViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.clock_list_item_layout, parent, false);
        return new MyViewHolder(view, context);
    }

    @Override
    public void onSlidingMenuOpened(View view) {
        // Assumes the reporting view is the SlidingButtonView itself, as the cast requires.
        this.openedMenuView = (SlidingButtonView) view;
    }

    @Override
    public void onSlidingMenuChanged(SlidingButtonView slidingButtonView) {
        if (isMenuOpen()) {
            // Another row began sliding while this one was open, so the open one is closed to keep
            // just one menu open.
            if (openedMenuView != slidingButtonView) {
                closeMenu();
            }
        }
    }

    //自定义的ViewHolder，持有每个Item的的所有界面元素
    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView timeView;
        private TextView frequencyView;
        private TextView contentView;
        private TextView deleteView;
        private ViewGroup contentLayout;
        private SlidingButtonView slidingButtonView;

        private MyViewHolder(View itemView, Context context) {
            super(itemView);
            deleteView = (TextView) itemView.findViewById(R.id.tv_delete);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);
            // The typeface is loaded from assets once for each holder created.
            timeView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/DINAlternateBold.ttf"));
            frequencyView = (TextView) itemView.findViewById(R.id.tv_clock_frequency);
            contentView = (TextView) itemView.findViewById(R.id.tv_clock_content);
            contentLayout = (ViewGroup) itemView.findViewById(R.id.layout_content);
            slidingButtonView = (SlidingButtonView) itemView.findViewById(R.id.sliding_button_view);
            // Registering the adapter lets every row report open and change events against the
            // shared openedMenuView.
            slidingButtonView.setSlidingButtonListener(ClockListAdapter.this);
        }
    }

    public interface IonSlidingViewClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position);
    }

    public void setAlarms(List<AlarmBean> alarms) {
        // Any open menu closes first, even when the new list is null and nothing else changes.
        closeMenu();
        if (alarms != null) {
            this.alarms = alarms;
            this.notifyDataSetChanged();
        }
    }

    public AlarmBean getAlarm(int position) {
        // Returns null when position is at or past the end, since size - position >= 1 means
        // position < size; a negative position still reaches get and throws.
        return alarms != null && alarms.size() - position >= 1 ? alarms.get(position) : null;
    }

    public void removeItem(int position) {
        alarms.remove(position);
        // Animates removal of just that row; the click handlers read getLayoutPosition, so the
        // following rows still report correct positions.
        notifyItemRemoved(position);
    }

    //关闭菜单
    public void closeMenu() {
        // Closing also clears the record, so isMenuOpen turns false afterwards.
        if (openedMenuView != null) {
            openedMenuView.closeMenu();
            openedMenuView = null;
        }
    }

    public Boolean isMenuOpen() {
        return openedMenuView != null ? true : false;
    }


}
