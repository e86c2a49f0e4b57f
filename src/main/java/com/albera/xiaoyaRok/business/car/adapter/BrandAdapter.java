/*
 * RecyclerView adapter for a list of brands, with letter section headers and expandable sub-lists
 * of types. Each row shows the brand name, plus a header with its first letter when the brand
 * starts a group. If the brand has types, an expand icon toggles a nested ListView fed by
 * TypeAdapter. The expanded state is stored on the Brand objects, not on the view holders.
 */
package com.albera.xiaoyaRok.business.car.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.car.model.Brand;
import com.ximalaya.ting.android.xdeviceframework.util.UiUtil;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.BrandViewHolder> {
    private Context context;
    List<Brand> brands;
    private int itemLayoutId;

    public BrandAdapter(Context context, List<Brand> brands, int itemLayoutId) {
        this.context = context;
        this.brands = brands;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public BrandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item is inflated with attachToRoot false, because RecyclerView attaches the item
        // view itself.
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        return new BrandViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final BrandViewHolder viewHolder, int position) {
        Brand brand = brands.get(position);
        viewHolder.name.setText(brand.getName());
        if (brand.isHead()) {
            viewHolder.headerView.setVisibility(View.VISIBLE);
            viewHolder.headerText.setText(String.valueOf(brand.getFirstLetter()));
        } else {
            viewHolder.headerView.setVisibility(View.GONE);
        }
        // A null type list and an empty one are treated the same: the row gets no expand control.
        if (brand.getTypes() != null && brand.getTypes().size() != 0) {
            viewHolder.expandIcon.setVisibility(View.VISIBLE);
            // Each bind sets a new listener that captures this position's brand and holder,
            // replacing the one left by the previous item on a recycled holder.
            viewHolder.expandIcon.setOnClickListener(v -> {
                        if (!brand.isExpanded()) {
                            brand.setExpanded(true);
                            viewHolder.typeList.setVisibility(View.VISIBLE);
                            TypeAdapter adapter = new TypeAdapter(context, brand.getTypes(), R.layout.item_type);
                            // The nested ListView gets a fixed height of 36dp per type, so every
                            // type row fits without the inner list scrolling. For 4 types that is
                            // 144dp, converted to pixels.
                            int dp36 = UiUtil.dp2px(context, 36);
                            int height = dp36 * brand.getTypes().size();
                            // A width of -1 is MATCH_PARENT.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, height);
                            viewHolder.typeList.setLayoutParams(params);
                            viewHolder.typeList.setAdapter(adapter);
                            viewHolder.typeList.setOnItemClickListener((parent, view1, position1, id) -> {
                            });
                        } else {
                            viewHolder.typeList.setVisibility(View.GONE);
                            brand.setExpanded(false);
                        }
                    }
            );
            // Every bind starts the row collapsed on screen, even if brand.isExpanded() is still
            // true from earlier. In that case the first click takes the else branch and only
            // clears the flag, and a second click expands the list.
            viewHolder.typeList.setVisibility(View.GONE);
        } else {
            // INVISIBLE keeps the icon's space in the row, unlike GONE.
            viewHolder.expandIcon.setVisibility(View.INVISIBLE);
            viewHolder.typeList.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return brands.size();
    }

    class BrandViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView headerText;
        View headerView;
        ListView typeList;
        View expandIcon;

        public BrandViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_name);
            headerText = itemView.findViewById(R.id.tv_header);
            headerView = itemView.findViewById(R.id.item_header);
            typeList = itemView.findViewById(R.id.recycler_view_type);
            expandIcon = itemView.findViewById(R.id.iv_expand);
        }
    }
}
