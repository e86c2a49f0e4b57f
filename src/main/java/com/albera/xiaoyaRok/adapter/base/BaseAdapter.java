/*
 * Generic base for ListView adapters that holds a caller-supplied list and layout id and leaves
 * row rendering to subclasses. getView gets a ViewHolder from ViewHolder.getHolder with the
 * recycled view, then hands it and the item at that position to bindItem. For clickable child
 * views a subclass calls bindTags inside bindItem; onClick later reads the stored position, item
 * and holder back from the view's tags and forwards them to onItemClick, which subclasses
 * override.
 */
package com.albera.xiaoyaRok.adapter.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;

import java.util.List;

/**
 * adapter基类
 *
 * @param <T>
 */
public abstract class BaseAdapter<T> extends android.widget.BaseAdapter implements View.OnClickListener {
    protected Context context;   //上下文
    protected List<T> items;     //数据
    private int layoutId;        //布局id

    //构造器（部署context,data,layoutId）
    public BaseAdapter(Context context, List<T> data, int layout) {
        this.context = context;
        // The list is held by reference, not copied, so clearItems empties the caller's list too.
        items = data;
        layoutId = layout;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift when items are inserted or removed.
        return position;
    }

    //清除所有数据视图
    public void clearItems() {
        // Nothing happens and no refresh is sent when the list is null or already empty.
        if (items != null && items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * item的UI视图显示
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //关联UI视图
        ViewHolder viewHolder = ViewHolder.getHolder(convertView, layoutId, context);
        //渲染布局视图
        bindItem(viewHolder, getItem(position), position);
        //返回
        return viewHolder.getConvertView();
    }

    //渲染布局
    public abstract void bindItem(ViewHolder holder, T item, int position);

    /**
     * 绑定控件tag
     */
    public void bindTags(View view, T t, int position, ViewHolder holder) {
        view.setOnClickListener(this);
        view.setTag(R.id.view_holder_position, new Integer(position));
        view.setTag(R.id.view_holder_data, t);
        view.setTag(R.id.view_holder, holder);
    }


    /**
     * 控件点击事件的统一接口
     */
    @Override
    public void onClick(View v) {
        int position = (Integer) v.getTag(R.id.view_holder_position);
        T t = (T) v.getTag(R.id.view_holder_data);
        ViewHolder holder = (ViewHolder) v.getTag(R.id.view_holder);
        onItemClick(v, t, position, holder);
    }

    //控件点击事件的具体实现
    protected void onItemClick(View v, T data, int position, ViewHolder holder) {

    }

    public interface OnClickListener {
    }
}
