/*
 * Fills one album row for a list built on the shared BaseAdapter base. The constructor hands the
 * context, list and layout to the superclass, and bindItem writes each album's fields into the row
 * through the holder's lookup and setter helpers.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.xdeviceframework.util.StringUtil;

import java.util.List;

public class AlbumAdapter extends BaseAdapter<Album> {

    private static final String TAG = AlbumAdapter.class.getName();

    public AlbumAdapter(Context context, List<Album> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void bindItem(ViewHolder holder, Album album, int position) {
        View divider = holder.findView(R.id.divider);
        // The first row hides its divider with INVISIBLE rather than GONE, so it keeps its layout
        // space.
        if(position == 0){
            divider.setVisibility(View.INVISIBLE);
        }else{
            divider.setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_title, album.getAlbumTitle());
        // The shown number is one-based: position 0 displays "1".
        holder.setText(R.id.tv_id, String.valueOf(position+1));
        // TextUtils treats null and "" alike, so a missing intro hides the description but keeps
        // its space.
        if (TextUtils.isEmpty(album.getAlbumIntro())) {
            holder.setViewVisibility(R.id.tv_description, View.INVISIBLE);
        } else {
            holder.setViewVisibility(R.id.tv_description, View.VISIBLE);
            ((TextView) holder.findView(R.id.tv_description)).setText(album.getAlbumIntro());
        }
        ImageUtil.loadRoundedImageWithMargin(album.getCoverUrlMiddle(), 2, (ImageView) holder.findView(R.id.iv_pic), 0);
        holder.setText(R.id.tv_played, StringUtil.getFriendlyNumStr(album.getPlayCount()));
        // The track count is wrapped in Chinese text, e.g. 12 gives "共12集".
        holder.setText(R.id.tv_count, "共" + album.getIncludeTrackCount() + "集");
    }
}
