/*
 * Fills the same album row as the BaseAdapter-based album adapter, but on the CommonRvAdapter
 * RecyclerView base. That base calls convert for each bound position, and the holder's getView and
 * setText replace the findView helpers.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.xdeviceframework.util.StringUtil;
import com.zhy.adapter.ViewHolder;
import com.zhy.adapter.recyclerview.CommonRvAdapter;

public class AlbumAdapterV2 extends CommonRvAdapter<Album> {

    public AlbumAdapterV2(Context context) {
        // The layout is fixed to item_album and no list is passed here.
        super(context, R.layout.item_album);
    }

    @Override
    protected void convert(ViewHolder holder, Album album, int position) {
        View divider = holder.getView(R.id.divider);
        // Only the top row keeps its divider invisible; every other row shows it.
        if (position == 0) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_title, album.getAlbumTitle());
        // Numbering starts at 1, so position 4 shows "5".
        holder.setText(R.id.tv_id, String.valueOf(position + 1));
        // A null or empty intro hides the description but leaves its space in the row.
        if (TextUtils.isEmpty(album.getAlbumIntro())) {
            holder.getView(R.id.tv_description).setVisibility(View.INVISIBLE);
        } else {
            holder.getView(R.id.tv_description).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_description, album.getAlbumIntro());
        }
        ImageUtil.loadRoundedImageWithMargin(album.getCoverUrlMiddle(), 2, (ImageView) holder.getView(R.id.iv_pic), 0);
        holder.setText(R.id.tv_played, StringUtil.getFriendlyNumStr(album.getPlayCount()));
        holder.setText(R.id.tv_count, "共" + album.getIncludeTrackCount() + "集");
    }

}
