/*
 * Binds subscribed Album objects into grid cells with a title, a rounded cover image loaded
 * through ImageUtil, and a paid marker.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * 已订阅专辑适配器
 */

public class SubAlbumGridAdapter extends BaseAdapter<Album> {
    private static final String TAG = SubAlbumGridAdapter.class.getName();

    private Context context;
    /**
     * Keeps its own reference to the context besides the one BaseAdapter already stores.
     */
    public SubAlbumGridAdapter(Context context, List<Album> data, int layout) {
        super(context, data, layout);
        this.context=context;
    }

    @Override
    public void bindItem(ViewHolder holder, Album item, int position) {
        holder.setText(R.id.tv_title, item.getAlbumTitle());
        ImageUtil.loadRoundedImageWithMargin(item.getCoverUrlMiddle(),2,(ImageView) holder.findView(R.id.iv_pic),0);
        // GONE removes the paid icon's space entirely for free albums, unlike the list adapter,
        // which keeps it with INVISIBLE.
        holder.setViewVisibility(R.id.iv_paid,item.isPaid()?View.VISIBLE:View.GONE);
    }
}
