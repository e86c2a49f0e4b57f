/*
 * Binds one ranked album row per list position: a rank number, a title and a cover for every row,
 * then one of two layouts chosen by whether the album is paid. Paid albums show a score, a rating
 * bar and a price block taken from the first price-type entry. Free albums show the intro, the
 * play count and the track count. Row views are reused, so each branch sets the visibility of
 * every view it controls to keep one album's layout from carrying over to the next.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.ximalaya.ting.android.opensdk.model.album.Album;
import com.ximalaya.ting.android.opensdk.model.pay.AlbumPriceTypeDetail;

import java.util.List;

public class RankAlbumAdapter extends BaseAdapter<Album> {

    /**
     * Log tag; getName gives the fully qualified class name.
     */
    private static final String TAG = RankAlbumAdapter.class.getName();

    public RankAlbumAdapter(Context context, List<Album> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void bindItem(ViewHolder holder, Album item, int position) {
        // Only the first row hides its divider; INVISIBLE rather than GONE keeps the divider's
        // space, so row heights stay equal.
        View view = holder.findView(R.id.divider);
        if (position == 0) {
            view.setVisibility(View.INVISIBLE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        holder.setText(R.id.tv_title, item.getAlbumTitle());
        // The rank shown is 1-based: position 0 shows "1" and position 9 shows "10".
        holder.setText(R.id.tv_id, String.valueOf(position + 1));

        holder.loadImage(R.id.iv_pic, item.getCoverUrlMiddle(), R.drawable.cover_default_album);

        // The paid branch hides the description, play and count views and shows the price views,
        // and the free branch reverses this. Both branches must keep toggling the same set of
        // views, or recycled rows show stale parts.
        if (item.isPaid()) {
            holder.setViewVisible(R.id.tv_description, false);
            holder.setViewVisible(R.id.tv_played, false);
            holder.setViewVisible(R.id.tv_count, false);

            holder.setViewVisible(R.id.tv_price, true);
            holder.setViewVisible(R.id.iv_pay, true);

            TextView ratingText = (TextView) holder.findView(R.id.tv_rating);
            RatingBar ratingBar = (RatingBar) holder.findView(R.id.rating_bar);

            // The score arrives as a string, and a non-numeric value throws NumberFormatException,
            // which is only logged so the rest of the row still binds. A null or empty score skips
            // both setters.
            try {
                String rating = item.getAlbumScore();
                if (!TextUtils.isEmpty(rating)) {
                    ratingBar.setRating(Float.parseFloat(rating));
                    ratingText.setText(rating);
                }
            } catch (NumberFormatException e) {
                LogUtil.e(TAG, e.getMessage());
            }

            // Only the first price-type entry is used; a null or empty list leaves detail null,
            // and the whole price block is skipped.
            AlbumPriceTypeDetail detail = null;
            List<AlbumPriceTypeDetail> albumPriceTypeDetails = item.getPriceTypeInfos();
            if (albumPriceTypeDetails != null && !albumPriceTypeDetails.isEmpty()) {
                detail = albumPriceTypeDetails.get(0);
            }

            if (detail != null) {
                double originPrice = detail.getPrice();
                double vipPrice = detail.getDiscountedPrice();

                holder.setText(R.id.tv_price, String.valueOf(detail.getPrice()));

                // Prices are doubles, so equality uses a 0.001 tolerance. Original 9.9 and
                // discounted 9.9 show only the original price with its unit. 9.9 against 6.9 also
                // shows the discounted price, the separator and the unit beside the discounted
                // price.
                if (Math.abs(originPrice - vipPrice) < 0.001) {
                    holder.setViewVisible(R.id.tv_price_tag, true);
                    holder.setViewVisible(R.id.tv_vip_price_tag, false);
                    holder.setViewVisible(R.id.tv_vip_price, false);
                    holder.setViewVisible(R.id.tv_seperator, false);

                    holder.setText(R.id.tv_price_tag, detail.getPriceUnit());
                } else {
                    holder.setViewVisible(R.id.tv_vip_price, true);
                    holder.setViewVisible(R.id.tv_price_tag, false);
                    holder.setViewVisible(R.id.tv_vip_price_tag, true);
                    holder.setViewVisible(R.id.tv_seperator, true);

                    holder.setText(R.id.tv_vip_price, String.valueOf(detail.getDiscountedPrice()));
                    holder.setText(R.id.tv_vip_price_tag, detail.getPriceUnit());
                }
            }

        } else {
            holder.setViewVisible(R.id.tv_played, true);
            holder.setViewVisible(R.id.tv_count, true);

            holder.setViewVisible(R.id.tv_price, false);
            holder.setViewVisible(R.id.iv_pay, false);
            holder.setViewVisible(R.id.tv_price_tag, false);
            holder.setViewVisible(R.id.tv_vip_price, false);
            holder.setViewVisible(R.id.tv_vip_price_tag, false);
            holder.setViewVisible(R.id.tv_seperator, false);

            // A null or empty intro collapses the description with GONE so it takes no space in
            // the row.
            if (TextUtils.isEmpty(item.getAlbumIntro())) {
                holder.setViewVisibility(R.id.tv_description, View.GONE);
            } else {
                holder.setViewVisibility(R.id.tv_description, View.VISIBLE);
                TextView textView = (TextView) holder.findView(R.id.tv_description);
                textView.setText(item.getAlbumIntro());
            }

            // The play count goes through StringUtil.formatCount, and the track count is wrapped
            // as "共N集", so 120 tracks gives "共120集".
            holder.setText(R.id.tv_played, StringUtil.formatCount(item.getPlayCount()));
            holder.setText(R.id.tv_count, "共" + item.getIncludeTrackCount() + "集");
        }
    }

}
