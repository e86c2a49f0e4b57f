// Stand-in for the com.zhy base adapter library's single-layout RecyclerView adapter (a private fork that no registry
// serves): only the members the app calls.
package com.zhy.adapter.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zhy.adapter.OnItemClickListener;
import com.zhy.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class CommonRvAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context context;
    protected int layoutId;
    protected List<T> data;
    private OnItemClickListener<T> listener;

    public CommonRvAdapter(Context context, int layoutId) {
        this(context, layoutId, new ArrayList<>());
    }

    public CommonRvAdapter(Context context, int layoutId, List<T> data) {
        this.context = context;
        this.layoutId = layoutId;
        this.data = data;
    }

    /** Binds one row. */
    protected abstract void convert(ViewHolder holder, T item, int position);

    /** The adapter's own list (changes to it show after notifyDataSetChanged). */
    public List<T> getDatas() {
        return data;
    }

    /** Replaces the list and redraws. */
    @SuppressWarnings("unchecked")
    public void setDatas(List<?> list) {
        data = (List<T>) list;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.listener = listener;
    }

    /** Creates a row holder under parent (not attached). */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    /** Binds the row at position; a click on it goes to the listener set by setOnItemClickListener. */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) listener.onItemClick(holder, data.get(position), position);
        });
        convert(holder, data.get(position), position);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
