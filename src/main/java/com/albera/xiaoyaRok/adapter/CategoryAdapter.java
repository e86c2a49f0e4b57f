/*
 * Supplies category rows to an AdapterView with the convertView reuse pattern. A newly inflated
 * row gets a CategoryHolder of its cover and title views stored as its tag. A reused row reads
 * that holder back, and bindHolder then writes the category name and small cover into it.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.ximalaya.ting.android.opensdk.model.category.Category;

import java.util.List;

public class CategoryAdapter extends BaseAdapter {
	@Override
	public Object getItem(int position) {
		return getCategory(position);
	}

	@Override
	public int getCount() {
		// A null list reports zero rows rather than throwing.
		return categories != null ? categories.size() : 0;
	}

	public Category getCategory(int position) {
		// Returns null when no list is set; an out-of-range position still throws from List.get.
		return categories != null ? categories.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoryHolder holder;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Only a fresh row is inflated and tagged; a recycled row skips the findViewById lookups
		// by reusing its stored holder.
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
			holder = new CategoryHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (CategoryHolder) convertView.getTag();
		}
		Category album = getCategory(position);
		bindHolder(holder, album);
		return convertView;
	}

	/**
	 * Expects a non-null category; getCategoryName on null would throw.
	 */
	public void bindHolder(CategoryHolder holder, Category category) {
		holder.titleView.setText(category.getCategoryName());
		ImageUtil.loadImage(category.getCoverUrlSmall(), holder.coverView);
	}

	private List<Category> categories;
	private Context context;
	private int layoutId;
	private static final String TAG = CategoryAdapter.class.getName();

	/**
	 * Caches the cover and title views per row so rebinding needs no lookups.
	 */
	private static class CategoryHolder {

		private ImageView coverView;
		private TextView titleView;

		private CategoryHolder(View relativeLayout) {
			coverView = (android.widget.ImageView) relativeLayout.findViewById(R.id.main_iv_other_category_cover);
			titleView = (android.widget.TextView) relativeLayout.findViewById(R.id.main_tv_other_category_title);
		}
	}

}
