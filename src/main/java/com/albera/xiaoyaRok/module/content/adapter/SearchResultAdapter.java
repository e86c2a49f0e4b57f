/*
 * A ListView adapter that shows album search results: a rounded cover, a title with the search
 * keyword highlighted, a short intro with spaces removed, the play count and the track count.
 * Views are built once per row and cached in a ResultViewHolder stored in the view's tag, then
 * refilled on reuse. The keyword is read each time a row is bound, so rows drawn before setKeyword
 * keep the old highlight until they are bound again. Row taps go to an optional callback that can
 * be set or cleared at any time.
 */
package com.albera.xiaoyaRok.module.content.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.module.content.model.SearchResultList;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.albera.xiaoyaRok.util.StringUtil;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {

    private Context context;
    /**
     * Held by reference; getCount reads its size on every call.
     */
    private List<SearchResultList> results;

    private String keyword;

    private Callback<SearchResultList> itemClickCallback;

    public SearchResultAdapter(Context context, List<SearchResultList> results) {
        this.context = context;
        this.results = results;
    }

    @Override
    public int getCount() {
        return results.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns null for an empty list instead of indexing into it.
        return results.size() == 0 ? null : results.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the item id.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = LayoutInflater.from(context);

        final SearchResultList result = results.get(position);
        // A null entry skips all binding, and the view is returned as received.
        if (result != null) {
            ResultViewHolder holder = null;
            // With no view to reuse, inflates one and caches its child views in a holder.
            if (view == null) {

                holder = new ResultViewHolder();
                view = inflater.inflate(R.layout.layout_search_result_item, viewGroup, false);

                holder.resultParent = (ConstraintLayout) view.findViewById(R.id.result_parent);
                holder.albumImage = (ImageView) view.findViewById(R.id.img_album);
                holder.albumName = (TextView) view.findViewById(R.id.tv_album_name);
                holder.albumTag = (TextView) view.findViewById(R.id.tv_album_tag);
                holder.playNum = (TextView) view.findViewById(R.id.tv_play_num);
                holder.setNum = (TextView) view.findViewById(R.id.tv_set_num);
                holder.divider = view.findViewById(R.id.divider_result_album);

                view.setTag(holder);
            } else {
                holder = (ResultViewHolder) view.getTag();
            }

            ImageView img = holder.albumImage;
            // Loads the cover with corner radius 5 and a placeholder.
            ImageUtil.loadRoundedImageWithPlaceholder(result.getCoverUrlMiddle(), 5, img, R.drawable.iv_album_place_holder);

            if (!TextUtils.isEmpty(result.getAlbumTitle())) {
                // Marks the parts of the title that match the keyword in colour F86442.
                holder.albumName.setText(StringUtil.highlightMatches(result.getAlbumTitle(),
                        keyword, ContextCompat.getColor(context, R.color.color_F86442),
                        0, 0));
            }

            String tag = result.getAlbum_short_intro();
            if (!TextUtils.isEmpty(tag)) {
                // Removes every space from the intro.
                tag = tag.replaceAll(" ", "");
            }

            holder.albumTag.setText(tag);
            // Uses the framework's StringUtil by full name, because the app's own StringUtil is
            // the imported one.
            String playNum = com.ximalaya.ting.android.xdeviceframework.util.StringUtil.getFriendlyNumStr(result.getPlayCount());
            holder.playNum.setText(playNum);
            // Shows the track count followed by "集".
            holder.setNum.setText(result.getIncludeTrackCount() + "集");

            // 点击回调
            holder.resultParent.setOnClickListener(v -> {
                if (itemClickCallback != null) {
                    itemClickCallback.onSuccess(result);
                }
            });

        }

        return view;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setItemClickCallback(Callback<SearchResultList> callback) {
        itemClickCallback = callback;
    }

    public void clearItemClickCallback() {
        itemClickCallback = null;
    }

    static class ResultViewHolder {
        ImageView albumImage;
        TextView albumName;
        TextView albumTag;
        TextView playNum;
        TextView setNum;
        ConstraintLayout resultParent;
        View divider;
    }


}
