/*
 * Routes RecyclerView's create and bind calls to card hooks. Creation ends in the subclass's
 * buildCardHolder. Every bind, with or without payloads, casts the holder to CardBaseViewHolder
 * and hands it getItemData(position) through bindData. Subclasses supply only the holder factory
 * and the per-position data, and the item count and view types stay theirs to define.
 */
package com.albera.xiaoyaRok.adapter.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.albera.xiaoyaRok.adapter.viewHolder.base.CardBaseViewHolder;

import java.util.List;

public abstract class CardRecyclerAdapter extends RecyclerView.Adapter {
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from buildCardHolder, which returns a CardBaseViewHolder, so this
        // cast holds.
        CardBaseViewHolder cardBaseViewHolder = (CardBaseViewHolder)holder;
        bindCardHolder(cardBaseViewHolder, position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        CardBaseViewHolder cardBaseViewHolder = (CardBaseViewHolder)holder;
        // Same cast as the plain bind. The raw payload list goes on unchecked, and its contents
        // never change the result.
        bindCardHolderWithPayloads(cardBaseViewHolder, position, payloads);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    /**
     * Final, so holder creation always goes through buildCardHolder.
     */
    public final CardBaseViewHolder createCardHolder(ViewGroup parent, int viewType) {
        return buildCardHolder(parent, viewType);
    }

    public void bindCardHolder(CardBaseViewHolder holder, int position) {
        // Override this to bind differently; the payload path also ends here.
        holder.bindData(getItemData(position));
    }

    /**
     * Final, so every payload bind rebinds the whole card through bindCardHolder.
     */
    public final void bindCardHolderWithPayloads(CardBaseViewHolder holder, int position, List<Object> payload) {
        //目前没有需求特殊处理，直接调用Card的方法
        bindCardHolder(holder, position);
    }

    protected abstract CardBaseViewHolder buildCardHolder(ViewGroup parent, int viewType);

    /**
     * This may return null. The value goes to the holder's bindData as it is.
     */
    @Nullable
    protected abstract Object getItemData(int position);
}
