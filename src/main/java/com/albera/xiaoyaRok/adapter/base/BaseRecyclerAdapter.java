package com.albera.xiaoyaRok.adapter.base;

import android.support.v7.widget.RecyclerView;

import com.albera.xiaoyaRok.adapter.viewHolder.base.BaseViewHolder;
import com.albera.xiaoyaRok.base.presenter.BasePresenter;

/**
 * 基础RecyclerView适配器
 */
public abstract class BaseRecyclerAdapter<P extends BasePresenter> extends RecyclerView.Adapter<BaseViewHolder> {
}
