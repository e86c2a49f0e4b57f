/*
 * Supplies rows for a list of RecommendSubModel items. getView inflates layout_recommend_sub_item
 * only when no recycled view is offered, looks up the cover, title, tag, play count, set count and
 * checkbox views once, and stores them in a holder attached as the view's tag. A recycled view
 * gets its holder back from that tag instead of repeating the lookups.
 */
package com.albera.xiaoyaRok.business.recommendSub.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.recommendSub.model.RecommendSubModel;

import java.util.List;

public class RecommendSubAdapter extends BaseAdapter {

    /**
     * The list is kept by reference, so changes made to it by the caller show up on the next
     * getCount.
     */
    private Context context;
    private List<RecommendSubModel> models;

    public RecommendSubAdapter(Context context, List<RecommendSubModel> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    /**
     * An empty list returns null rather than calling get, which would throw.
     */
    @Override
    public Object getItem(int position) {
        return models.size() == 0 ? null : models.get(position);
    }

    /**
     * The position doubles as the id, so an item's id changes whenever items before it are added
     * or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = LayoutInflater.from(context);

        RecommendSubModel model = models.get(position);
        if (model != null) {
            if (convertView == null) {
                RecommendSubViewHolder holder = new RecommendSubViewHolder();
                convertView = inflater.inflate(R.layout.layout_recommend_sub_item, parent, false);
                holder.cover = convertView.findViewById(R.id.img_album);
                holder.title = convertView.findViewById(R.id.tv_album_title);
                holder.tag = convertView.findViewById(R.id.tv_album_tag);
                holder.playNum = convertView.findViewById(R.id.tv_play_num);
                holder.setNum = convertView.findViewById(R.id.tv_set_num);
                holder.checkBox = convertView.findViewById(R.id.cb_album);
                convertView.setTag(holder);
            } else {
                RecommendSubViewHolder holder = (RecommendSubViewHolder) convertView.getTag();
            }
        }

        return convertView;
    }

    static class RecommendSubViewHolder {
        ImageView cover;
        TextView title;
        TextView tag;
        TextView playNum;
        TextView setNum;
        CheckBox checkBox;
    }
}
