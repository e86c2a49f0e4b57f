/*
 * Shows one column of locations as selectable rows, whose entries are LocationBean, CityBean or
 * String. setItems copies the given list into items and notifies. Each row uses the
 * location_select_item layout from the nested holder, which shows the entry's name and colours the
 * selected row. Tapping a row's text passes the entry to OnItemClickListener, stores its position
 * as selectedPosition and rebinds every row so the highlight moves. The holder keeps a reference
 * to the adapter to read and update that selection.
 */
package com.albera.xiaoyaRok.adapter;

import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.CardRecyclerAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.CardBaseViewHolder;
import com.albera.xiaoyaRok.model.LocationBean;

import java.util.ArrayList;
import java.util.List;

public class LocationRecyclerAdapter<T> extends CardRecyclerAdapter {

    /**
     * The adapter's own list, which setItems clears and refills instead of keeping the caller's
     * list.
     */
    private List<T> items;
    private OnItemClickListener<T> itemClickListener;

    /**
     * A null argument leaves an empty list; both paths call notifyDataSetChanged.
     */
    public void setItems(List<T> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        if (items == null) {
            notifyDataSetChanged();
        } else {
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    /**
     * Each holder gets the listener when it is built, so setting a new one later does not reach
     * rows that already exist.
     */
    public void setOnItemClickListener(final OnItemClickListener<T> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * -1 means nothing is selected; as a plain index it stays the same when setItems replaces the
     * list.
     */
    private int selectedPosition = -1;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        // No notify here; rows pick up the change on their next bind.
        this.selectedPosition = selectedPosition;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCardHolder((CardBaseViewHolder) holder, position);
    }

    @Override
    public void bindCardHolder(CardBaseViewHolder holder, int position) {
        // Skips the superclass bind and hands the holder the entry at this position directly.
        holder.bindDataAt(getItemData(position), position);
    }

    @Override
    protected CardBaseViewHolder buildCardHolder(ViewGroup parent, int viewType) {
        // Every view type gets the same holder, built with the current listener and this adapter.
        return LocationViewHolderCard.create(parent, itemClickListener, this);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Nullable
    @Override
    protected Object getItemData(int position) {
        // Null only before the first setItems call.
        return items != null ? items.get(position) : null;
    }

    private static class LocationViewHolderCard<T> extends CardBaseViewHolder<Object> {

        private OnItemClickListener<T> listener;

        public static LocationViewHolderCard create(ViewGroup parent, OnItemClickListener listener,
                                                    LocationRecyclerAdapter adapter) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Inflated without attaching, because the RecyclerView attaches row views itself.
            View view = inflater.inflate(R.layout.location_select_item, parent, false);
            LocationViewHolderCard holderCard = new LocationViewHolderCard(view, adapter);
            holderCard.setListener(listener);
            return holderCard;
        }

        private LocationRecyclerAdapter adapter;

        LocationViewHolderCard(View itemView, LocationRecyclerAdapter mAdapter) {
            super(itemView);
            this.adapter = mAdapter;
        }

        /**
         * Nothing is looked up here; bindDataAt finds its views on each bind.
         */
        @Override
        public void initView() {

        }

        private void setListener(OnItemClickListener<T> listener) {
            this.listener = listener;
        }

        @Override
        public void bindDataAt(@Nullable final Object item, final int position) {
            super.bindDataAt(item, position);
            // A null item leaves the row's text and click handler from its previous bind.
            if (item != null) {
                // Each bind sets a new handler holding this item and position, which replaces the
                // recycled row's old one.
                itemView.findViewById(R.id.tv_content).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick((T) item);
                        adapter.setSelectedPosition(position);
                        // A full refresh makes the old row lose the highlight as well as the new
                        // row gaining it.
                        adapter.notifyDataSetChanged();
                    }
                });

                String content = "";
                // Compares exact class names, so a subclass of these types matches no branch and
                // shows an empty string.
                if (item.getClass().getName().equals(LocationBean.class.getName())) {
                    content = ((LocationBean) item).getName();
                }
                if (item.getClass().getName().equals(LocationBean.CityBean.class.getName())) {
                    content = ((LocationBean.CityBean) item).getName();
                }
                // Any other type shows an empty string, and the text is then drawn #f86442 on the
                // selected row and #333333 on the others.
                if (item.getClass().getName().equals(String.class.getName())) {
                    content = (String) item;
                }

                ((TextView) itemView.findViewById(R.id.tv_content)).setText(content);
                ((TextView) itemView.findViewById(R.id.tv_content)).setTextColor(position == adapter.getSelectedPosition() ? Color.parseColor("#f86442") : Color.parseColor("#333333"));
            }
        }
    }

    /**
     * T matches the item type of the adapter that calls it.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(T t);
    }
}
