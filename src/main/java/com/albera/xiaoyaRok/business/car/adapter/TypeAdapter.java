/*
 * Binds each Type into a row by writing its name into the tv_position text view; no other view in
 * the row is set here.
 */
package com.albera.xiaoyaRok.business.car.adapter;

import android.content.Context;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.business.car.model.Type;

import java.util.List;

public class TypeAdapter extends BaseAdapter<Type> {

    public TypeAdapter(Context context, List<Type> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, Type itemData, int position) {
        holder.setText(R.id.tv_position, itemData.getName());
    }

}
