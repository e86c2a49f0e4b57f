/*
 * Binds subscribed Album objects into list rows through the BaseAdapter bindItem hook: title,
 * cover, announcer nickname, a paid marker, and the title and relative update time of the album's
 * last uploaded track.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.util.StringUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.album.LastUpTrack;

import java.util.List;

/**
 * 已订阅专辑适配器
 */

public class SubAlbumAdapter extends BaseAdapter<Album> {
    private static final String TAG = SubAlbumAdapter.class.getName();
    public SubAlbumAdapter(Context context, List<Album> data, int layout) {
        super(context, data, layout);
    }

    @Override
    public void bindItem(ViewHolder holder, Album item, int position) {
        // Position 0 hides the divider and every later row shows it, so dividers sit only between
        // rows; both branches set it so a reused row view does not keep the other state.
        if (position==0){
            holder.setViewVisible(R.id.divider, false);
        }else{
            holder.setViewVisible(R.id.divider, true);
        }
        holder.setText(R.id.tv_title, item.getAlbumTitle());
        LastUpTrack lastUpTrack = item.getLastUptrack();
        // With no last track both texts are cleared, so a reused row never shows another album's
        // track.
        if (null!=lastUpTrack){
            TextView textView = (TextView) holder.findView(R.id.tv_description);
            textView.setText(lastUpTrack.getTrackTitle());
            holder.setText(R.id.tv_update, StringUtil.formatRelativeTime(lastUpTrack.getUpdatedAt()));
        }else{
            ((TextView) holder.findView(R.id.tv_description)).setText("");
            ((TextView) holder.findView(R.id.tv_update)).setText("");
        }
        holder.setImageUrl(R.id.iv_pic,item.getCoverUrlMiddle());
        holder.setText(R.id.tv_author,item.getAnnouncer().getNickname());
        // INVISIBLE keeps the icon's space, so titles line up whether or not the album is paid.
        holder.setViewVisibility(R.id.iv_pay,item.isPaid()?View.VISIBLE:View.INVISIBLE);
    }
}
