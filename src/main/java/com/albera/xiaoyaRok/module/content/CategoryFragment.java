/*
 * Shows every category as a grid with four cells per row, built by hand as horizontal
 * LinearLayouts inside a container. loadData asks ContentDataFetcher for the categories, which may
 * be answered from a cached copy. A successful answer replaces the categories list and rebuilds
 * the grid. Tapping a cell opens CategoryDetailFragment with that category's id and name as
 * arguments.
 */
package com.albera.xiaoyaRok.module.content;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.fragment.base.WithTitleFragment;
import com.albera.xiaoyaRok.module.content.adapter.CategoryAdapter;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends WithTitleFragment {

    private LinearLayout container;
    private CategoryAdapter adapter;
    /**
     * Backing list for the adapter, filled on each successful load without the category that has
     * the excluded name.
     */
    private List<Category> categories = new ArrayList<>();

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        setTitleText("分类");
        container = (LinearLayout) findViewById(R.id.ll_category_container);
        // buildCategoryGrid replaces this adapter with a new one over the same list each time it
        // runs.
        adapter = new CategoryAdapter(getActivity().getApplicationContext(), categories, R.layout.item_category_all);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);

        ContentDataFetcher.loadCategories(getContext(), new Callback<CategoryList>() {
            @Override
            public void onSuccess(@NonNull CategoryList object) {

                List<Category> categoryList = object.getCategories();
                // A null or empty answer shows the no-content state and leaves the previous
                // categories untouched.
                if (categoryList == null || categoryList.isEmpty()) {
                    onPageLoadingCompleted(BaseFragment.LoadCompleteType.NOCONTENT);
                    return;
                }

                // The list is cleared first so that a repeated delivery does not duplicate cells.
                categories.clear();

                onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);
                for (Category category : categoryList) {
                    // Categories whose name equals this literal are left out of the grid.
                    if (!"其他".equals(category.getCategoryName())) {
                        categories.add(category);
                    }
                }

                buildCategoryGrid();
            }

            @Override
            public void onFailure(String message) {
                onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_category;
    }

    @Override
    public void onClick(View v) {

    }

    private void buildCategoryGrid() {
        // Does nothing when detached, because rows and padding cells are created from the
        // activity.
        if (getActivity() != null) {
            // Drops the rows from any earlier build before adding new ones.
            container.removeAllViews();
            adapter = new CategoryAdapter(getContext(), categories, R.layout.item_category_all);
            LinearLayout layout = null;
            // one horizontal row per four categories
            for (int i = 0; i * 4 < adapter.getCount(); i++) {
                layout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                layout.setLayoutParams(params);

                // With 10 categories, rows i = 0, 1, 2 hold indexes 0–3, 4–7 and 8–9.
                for (int j = 0; j < 4 && (i * 4 + j) < adapter.getCount(); j++) {
                    View itemView = adapter.getView(i * 4 + j, null, layout);
                    // Held in a final local so that each click listener keeps its own index.
                    final int index = (i * 4 + j);
                    itemView.setOnClickListener(v -> {
                            Category category = adapter.getItemAt(index);
                            Bundle bundle = new Bundle();
                            bundle.putLong("extra_category_id", category.getId());
                            bundle.putString("extra_category_name", category.getCategoryName());
                            startFragment(CategoryDetailFragment.class, bundle);
                    });
                    // The category is also stored on the view under the view_holder_data tag.
                    itemView.setTag(R.id.view_holder_data, adapter.getItemAt(i * 4 + j));
                    layout.addView(itemView);
                }
                container.addView(layout);
            }

            // pad the last row with invisible items so the cells keep their width
            if (layout != null && adapter.getCount() % 4 != 0) {
                LayoutInflater inflater = LayoutInflater.from(getActivity());
                // With 10 categories, 10 % 4 is 2, so 4 − 2 = 2 invisible cells fill out the last
                // row to four.
                for (int i = 0; i < 4 - adapter.getCount() % 4; i++) {
                    View item = inflater.inflate(R.layout.item_category_all, layout, false);
                    item.setVisibility(View.INVISIBLE);
                    layout.addView(item);
                }
            }
        }
    }
}
