/*
 * Abstract RecyclerView holder typed by an item type and a presenter type; its constructor only
 * hands the item view to RecyclerView.ViewHolder.
 */
package com.albera.xiaoyaRok.adapter.viewHolder.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.albera.xiaoyaRok.base.presenter.BasePresenter;

public abstract class BaseViewHolder<T, P extends BasePresenter> extends RecyclerView.ViewHolder {

    protected BaseViewHolder(View itemView) {
        super(itemView);
    }
}
