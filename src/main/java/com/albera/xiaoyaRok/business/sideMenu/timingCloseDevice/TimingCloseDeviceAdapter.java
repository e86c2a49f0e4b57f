/*
 * Shows the seven sleep-timer choices as a single-select list and turns a row tap into a JSON
 * "timing_sleep" message sent through QualerixDeviceManager. A tap selects its row at once and
 * sets loading, so that row shows a spinner. The state settles only when setTimingInfo or
 * clearSetting is called, which TimingCloseDeviceFragment does when TimeCloseEvents arrive.
 * selectedIndex, loading and setting are shared by every ViewHolder and by updateCloseTime, so
 * each change is followed by notifyDataSetChanged to rebind all rows. Row indices must match the
 * order of the list given to setItems: 0 cancels, 1 to 5 are fixed delays, and 6 is a timer set on
 * the speaker.
 */
package com.albera.xiaoyaRok.business.sideMenu.timingCloseDevice;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.model.TimingCloseBean;
import com.albera.xiaoyaRok.util.TimeUtil;
import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class TimingCloseDeviceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    // layout inflater
    private LayoutInflater inflater;

    // 上下文
    private final Context context;

    /**
     * Row shown as chosen. It is -1 until the first setTimingInfo, clearSetting or tap, so at
     * first no row matches and none is marked.
     */
    private int selectedIndex = -1;

    private OnItemClickListener listener = null;

    private List<String> items = new ArrayList<>();

    /**
     * True from a tap until the next setTimingInfo or clearSetting. While it is true, the selected
     * row shows the spinner instead of its icon and close time.
     */
    private boolean loading;

    /**
     * Latest timer state. updateCloseTime reads its remaining seconds, so it relies on
     * setTimingInfo having stored a bean.
     */
    private TimingCloseBean setting;

    public TimingCloseDeviceAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.close_device_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof ViewHolder) {
            ((ViewHolder) viewHolder).bind(items.get(position), position);
        }
    }

    //清除设置
    public void clearSetting() {
        // Selects the first row ("不开启") and ends the loading state of any pending tap.
        setting = null;
        selectedIndex = 0;
        notifyDataSetChanged();
        loading = false;
    }

    //设置定时
    public void setTimingInfo(TimingCloseBean setting) {
        loading = false;
        this.setting = setting;
        // No time left means no active timer, so the first row is selected.
        if (this.setting.getRemainingSec() <= 0) {
            selectedIndex = 0;
            notifyDataSetChanged();
        } else {
            // A speaker-sourced timer always selects row 6, whatever its length. "app" has no
            // break and shares the default branch.
            switch (this.setting.getSource()) {
                case "speaker":
                    //来自音箱的设定选中最后一项
                    selectedIndex = 6;
                    break;
                case "app":

                default:
                    // Maps the set length, counted in 10-minute units, to a row: 600 s gives 1,
                    // 1800 s gives 3, 3600 s gives 6 and becomes row 4, and 5400 s gives 9 and
                    // becomes row 5. Any other result outside 1 to 5, such as 4200 s giving 7,
                    // leaves selectedIndex as it was.
                    int ditance = this.setting.getSettingSec() / 600;
                    switch (ditance) {
                        case 6:
                            ditance = 4;
                            break;
                        case 9:
                            ditance = 5;
                            break;
                    }
                    if (ditance > 0 && ditance <= 5) {
                        selectedIndex = ditance;
                    }
                    break;
            }

            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    /**
     * Empties the list held before, then keeps the passed list itself as the adapter's data.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
    }

    /**
     * 实现点击监听
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView settingText;
        ImageView selectIcon;
        TextView closeTimeText;
        AVLoadingIndicatorView loadingView;

        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            settingText = itemView.findViewById(R.id.tv_setting);
            selectIcon = itemView.findViewById(R.id.iv_select);
            closeTimeText = itemView.findViewById(R.id.tv_close_time);
            loadingView = itemView.findViewById(R.id.ic_refresh);
            itemView.setOnClickListener(this);
        }

        /**
         * The last row (the speaker timer) shows its icon only when it is selected and idle, and
         * its text is grey unless it is selected. Every other row always shows its icon, except
         * the selected row while loading, when the spinner takes its place.
         */
        public void bind(String msg, int position) {
            loadingView.setVisibility(position == selectedIndex && loading ? View.VISIBLE : View.GONE);
            settingText.setText(msg);
            this.position = position;
            selectIcon.setImageResource(position == selectedIndex ? R.drawable.ic_selected_round : R.drawable.ic_unselected_round);
            if (position == items.size() - 1) {
                settingText.setTextColor(selectedIndex == position ? context.getResources().getColor(R.color.color_333333) : context.getResources().getColor(R.color.color_999999));
                selectIcon.setVisibility(selectedIndex == position && !loading ? View.VISIBLE : View.GONE);
            } else {
                settingText.setTextColor(context.getResources().getColor(R.color.color_333333));
                selectIcon.setVisibility(selectedIndex == position && loading ? View.GONE : View.VISIBLE);
            }
            // The close time appears under the selected row only after the device has answered,
            // and never for the "off" row.
            if (selectedIndex == position && !loading && selectedIndex != 0) {
                closeTimeText.setVisibility(View.VISIBLE);
                updateCloseTime(closeTimeText);
            } else {
                closeTimeText.setVisibility(View.GONE);
            }
        }

        @Override
        public void onClick(View v) {
            // Position 0 sends action cancel. Positions 1 to 5 send set with a relative delay
            // given entirely in minutes, so 90 minutes is relHour 0 with relMinute 90. Position 6
            // returns in the default branch, so tapping the speaker row sends nothing.
            TimingCloseBean msg = new TimingCloseBean();

            switch (position) {
                case 0:
                    msg.setAction("cancel");
                    break;
                case 1:
                    msg.setAction("set");
                    TimingCloseBean.DelayTimeBean d1 = new TimingCloseBean.DelayTimeBean();
                    d1.setRelHour(0);
                    d1.setRelMinute(10);
                    msg.setDelayTime(d1);
                    break;
                case 2:
                    msg.setAction("set");
                    TimingCloseBean.DelayTimeBean d2 = new TimingCloseBean.DelayTimeBean();
                    d2.setRelHour(0);
                    d2.setRelMinute(20);
                    msg.setDelayTime(d2);
                    break;
                case 3:
                    msg.setAction("set");
                    TimingCloseBean.DelayTimeBean d3 = new TimingCloseBean.DelayTimeBean();
                    d3.setRelHour(0);
                    d3.setRelMinute(30);
                    msg.setDelayTime(d3);
                    break;
                case 4:
                    msg.setAction("set");
                    TimingCloseBean.DelayTimeBean d4 = new TimingCloseBean.DelayTimeBean();
                    d4.setRelHour(0);
                    d4.setRelMinute(60);
                    msg.setDelayTime(d4);
                    break;
                case 5:
                    msg.setAction("set");
                    TimingCloseBean.DelayTimeBean d5 = new TimingCloseBean.DelayTimeBean();
                    d5.setRelHour(0);
                    d5.setRelMinute(90);
                    msg.setDelayTime(d5);
                    break;
                default:
                    return;
            }

            // Without a network only a toast is shown, and the selection is left unchanged.
            if (!NetUtil.checkNetWrokAvailable(context)) {
                CustomToast.showToast("请检查手机网络状态！");
            } else {
                if (position != 6) {
                    // The selection is shown before the device replies. On failure only a toast is
                    // shown, so the row stays selected and loading.
                    selectedIndex = position;
                    loading = true;
                    notifyDataSetChanged();
                }
                QualerixDeviceManager.getInstance().sendMessage("timing_sleep", new Gson().toJson(msg), new Callback<String>() {
                    @Override
                    public void onSuccess(String t) {

                    }

                    @Override
                    public void onFail(String error) {
                        CustomToast.showToast(error);
                    }
                });
            }
        }
    }

    //更新关闭时间
    private void updateCloseTime(TextView text) {
        //查询得到的是剩余秒数
        int time = setting.getRemainingSec() * 1000;
        // Adds the remaining time to the current clock. For example, 600 s at 23:55 gives 00:05 on
        // another day of the month, shown as "次日上午  00:05".
        long current = System.currentTimeMillis();
        long close = current + time;
        String hour = String.valueOf(TimeUtil.getHourOfDay(close));
        String minute = String.valueOf(TimeUtil.getMinuteOfHour(close));
        if (hour.length() == 1) {
            hour = "0" + hour;
        }
        if (minute.length() == 1) {
            minute = "0" + minute;
        }
        // Only the day of the month is compared, so any close time on a different day counts as
        // 次日.
        int closeDay = TimeUtil.getDayOfMonth(close);
        int currentDay = TimeUtil.getDayOfMonth(current);
        StringBuilder builder = new StringBuilder();
        if (closeDay != currentDay) {
            builder.append("次日");
        } else {
            builder.append("今日");
        }
        // An hour of 12 or later is labelled afternoon, but the displayed hour stays in 24-hour
        // form.
        if (TimeUtil.getHourOfDay(close) >= 12) {
            builder.append("下午 ");
        } else {
            builder.append("上午 ");
        }
        builder.append(" " + hour + ":" + minute);
        text.setText(builder.toString());
    }
}
