/*
 * Binds phone numbers into rows with a type label and the number, hiding the divider above the
 * first row.
 */
package com.albera.xiaoyaRok.business.car.adapter;

import android.content.Context;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.base.BaseAdapter;
import com.albera.xiaoyaRok.adapter.viewHolder.base.ViewHolder;
import com.albera.xiaoyaRok.business.car.model.PhoneNumber;

import java.util.List;

public class PhoneNumberAdapter extends BaseAdapter<PhoneNumber> {
    public PhoneNumberAdapter(Context context, List<PhoneNumber> adapterData, int layoutId) {
        super(context, adapterData, layoutId);
    }

    @Override
    public void bindItem(ViewHolder viewHolder, PhoneNumber data, int position) {
        // Only the first row hides the divider; the else branch shows it again on recycled rows.
        if (position == 0) {
            viewHolder.setViewVisible(R.id.divider, false);
        } else {
            viewHolder.setViewVisible(R.id.divider, true);
        }
        // Type 1 maps to residence (住宅) and type 2 to company (公司); any other value keeps the
        // default 其他 (other).
        String type = "其他";
        switch (data.getType()) {
            case 1:
                type = "住宅";
                break;
            case 2:
                type = "公司";
                break;
        }
        viewHolder.setText(R.id.tv_type, type);
        viewHolder.setText(R.id.tv_number, data.getNumber());
    }
}
