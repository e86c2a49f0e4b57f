/*
 * Builds the rows of a search-suggestion list from a mixed list of album and track entries, and
 * reports the chosen album on a tap. getView picks an icon and title by the item's class, and
 * highlight marks the current keyword in that title. A track entry becomes a new Album that
 * carries only its album id, so listeners always receive an Album. The keyword and click callback
 * are plain fields read when a row is bound or tapped, so they can be set or changed at any time
 * after construction.
 */
package com.albera.xiaoyaRok.module.content.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.module.content.model.AlbumListModel;
import com.albera.xiaoyaRok.module.content.model.RecordListModel;
import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.List;

/**
 * Suggestions while typing: albums (AlbumListModel) and tracks (RecordListModel), the keyword
 * highlighted. A tap hands the album, or the track's album, to the item click callback.
 */
public class SearchingAdapter extends BaseAdapter {

    private Context context;
    /**
     * Every item that is not an AlbumListModel is cast to RecordListModel in getView, so any other
     * type in this list fails with a ClassCastException when its row is bound.
     */
    private List<Object> items;
    /**
     * Null until setKeyword is called, and highlight then returns titles unchanged; a new keyword
     * takes effect only when rows are bound again.
     */
    private String keyword;
    private Callback<Album> itemClickCallback;

    public SearchingAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    public void setItemClickCallback(Callback<Album> itemClickCallback) {
        this.itemClickCallback = itemClickCallback;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled row is reused as it is, so everything below must reset the icon, the text and
        // the listener on every bind.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.layout_searching_item, parent, false);
        }
        TextView titleView = (TextView) view.findViewById(R.id.tv_searching_title);
        ImageView iconView = (ImageView) view.findViewById(R.id.iv_searching_icon);
        Object item = items.get(position);
        final Album album;
        String title;
        if (item instanceof AlbumListModel) {
            album = (AlbumListModel) item;
            title = album.getAlbumTitle();
            iconView.setImageResource(R.drawable.ic_searching_album);
        } else {
            RecordListModel record = (RecordListModel) item;
            // This Album has only its id set and every other field keeps its default, so a
            // listener must not expect a title or cover for tapped tracks.
            album = new Album();
            album.setId(record.getAlbum_id());
            title = record.getTitle();
            iconView.setImageResource(R.drawable.ic_searching_track);
        }
        titleView.setText(highlight(title));
        // The listener is replaced on each bind, so a recycled row reports its current album; the
        // callback is read at click time, so one set after binding still gets the tap.
        view.setOnClickListener(v -> {
            if (itemClickCallback != null) {
                itemClickCallback.onSuccess(album);
            }
        });
        return view;
    }

    private CharSequence highlight(String title) {
        if (title == null) {
            return "";
        }
        // The match is case-sensitive; for example, the keyword "ab" does not mark "AB".
        if (TextUtils.isEmpty(keyword) || !title.contains(keyword)) {
            return title;
        }
        // Title and keyword are both HTML-encoded before replacing, so markup in a title shows as
        // text and the keyword matches the encoded form; every occurrence is wrapped, e.g. "A&B ab
        // ab" with "ab" becomes "A&amp;B" followed by two font-wrapped "ab".
        return Html.fromHtml(TextUtils.htmlEncode(title).replace(TextUtils.htmlEncode(keyword),
                "<font color=\"#F86442\">" + TextUtils.htmlEncode(keyword) + "</font>"));
    }
}
