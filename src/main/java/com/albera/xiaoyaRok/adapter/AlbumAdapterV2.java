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

/**
 * RecyclerView counterpart of AlbumAdapter that always inflates R.layout.item_album; it binds the
 * same fields in the same way.
 */
public class AlbumAdapterV2 extends CommonRvAdapter<Album> {

    public AlbumAdapterV2(Context context) {
        super(context, R.layout.item_album);
    }

    @Override
    protected void a(ViewHolder holder, Album album, int position) {
        View divider = holder.a(R.id.divider);
        // The first row hides its divider with INVISIBLE, which keeps every row the same height.
        if (position == 0) {
            divider.setVisibility(View.INVISIBLE);
        } else {
            divider.setVisibility(View.VISIBLE);
        }
        holder.a(R.id.tv_title, album.getAlbumTitle());
        // The rank shown is one-based: position 0 shows "1".
        holder.a(R.id.tv_id, String.valueOf(position + 1));
        if (TextUtils.isEmpty(album.getAlbumIntro())) {
            holder.a(R.id.tv_description).setVisibility(View.INVISIBLE);
        } else {
            holder.a(R.id.tv_description).setVisibility(View.VISIBLE);
            holder.a(R.id.tv_description, album.getAlbumIntro());
        }
        ImageUtil.loadRoundedImageWithMargin(album.getCoverUrlMiddle(), 2, (ImageView) holder.a(R.id.iv_pic), 0);
        holder.a(R.id.tv_played, StringUtil.getFriendlyNumStr(album.getPlayCount()));
        holder.a(R.id.tv_count, "共" + album.getIncludeTrackCount() + "集");
    }

}
