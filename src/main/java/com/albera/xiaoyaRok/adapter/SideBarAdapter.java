/*
 * Builds the side-menu entries and binds each one to an icon, a text and a red-dot flag. The
 * constructor rebuilds the item list, ignoring the list passed in, and includes two entries only
 * when the device manager reports device type 0. A click reports the entry's string resource id
 * rather than its row position, because positions shift with the device type. setPrefChecked finds
 * the preferences entry by its icon and sets its red dot.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.manager.DeviceManager;

import java.util.ArrayList;
import java.util.List;

public class SideBarAdapter extends BaseAdapter<SideBarAdapter.SideBarData> {

    /**
     * Receives the text resource id of the clicked entry.
     */
    public SideItemClickListener itemClickListener;

    public SideBarAdapter(Context context, List items, int layoutResId, SideItemClickListener itemClickListener) {
        super(context, items, layoutResId);
        this.itemClickListener = itemClickListener;
        // loadItems replaces whatever list super stored from the items argument.
        loadItems();
    }

    private void loadItems() {
        items = new ArrayList<>();

        // Device type 0 gets seven entries; any other type gets five, without the understand and
        // preferences entries.
        if(DeviceManager.getInstance().getDeviceType() == 0) {
            items.add(new SideBarData(R.drawable.ic_learn_xiaoya, R.string.side_bar_entry_understand_xy));
        }

        items.add(new SideBarData(R.drawable.ic_my_sound_box, R.string.side_bar_entry_my_sound_box));

        if(DeviceManager.getInstance().getDeviceType() == 0) {
            items.add(new SideBarData(R.drawable.ic_pref, R.string.side_bar_entry_pref));
        }

        items.add(new SideBarData(R.drawable.ic_my_clock, R.string.side_bar_entry_my_alarm));
        items.add(new SideBarData(R.drawable.ic_usage_help, R.string.side_bar_entry_feedback));
        items.add(new SideBarData(R.drawable.ic_suggestion, R.string.side_bar_entry_suggestion));
        items.add(new SideBarData(R.drawable.ic_contact_us, R.string.side_bar_entry_contact_us));
    }

    @Override
    public void bindItem(ViewHolder holder, SideBarData item, int position) {
        holder.setImageResource(R.id.sidebar_item_iv, item.getIconRes());
        holder.setText(R.id.sidebar_item_tv, context.getResources().getString(item.getTextRes()));
        // The red dot follows the checked flag, which only setPrefChecked changes.
        holder.setViewVisible(R.id.iv_red_dot, item.isChecked());
        bindTags(holder.getConvertView(), item, position, holder);
    }

    @Override
    protected void onItemClick(View view, SideBarData data, int position, ViewHolder viewHolder) {
        // Sends getTextRes, not position, although the listener's parameter is named position.
        itemClickListener.onSideItemClick(data.getTextRes());
    }


    public static class SideBarData {
        private int iconRes;
        private int textRes;
        private boolean checked;

        private SideBarData(int iconRes, int textRes) {
            this.iconRes = iconRes;
            this.textRes = textRes;
        }

        public int getIconRes() {
            return iconRes;
        }

        public int getTextRes() {
            return textRes;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    public interface SideItemClickListener {
        /**
         * The argument is a string resource id, as sent from onItemClick.
         */
        void onSideItemClick(int position);
    }


    public void setPrefChecked(boolean checked) {
        for(SideBarData sideBarData : items) {
            // Entries carry no other id, so the icon resource is the match key. When the device
            // type is not 0, nothing matches and only the refresh runs.
            if(sideBarData.getIconRes() == R.drawable.ic_pref) {
                sideBarData.setChecked(checked);
            }
        }
        notifyDataSetChanged();
    }
}
