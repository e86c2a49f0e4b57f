/*
 * Shows all album categories in a four-column grid and opens CategoryDetailFragment for the tapped
 * one. initUi reads the child-mode flag, picks the matching XmlySDKManager and builds the grid
 * with its adapter; loadData then fetches the categories through that manager and fills the
 * adapter's list. Each bound cell passes its category id, name and the flag on to the detail
 * fragment.
 */
package com.albera.xiaoyaRok.business.content;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.albera.xiaoyaRok.util.ImageUtil;
import com.ximalaya.ting.android.opensdk.model.category.Category;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.zhy.adapter.ViewHolder;
import com.zhy.adapter.recyclerview.CommonRvAdapter;
import com.zhy.adapter.recyclerview.widget.SpaceItemDecoration;

import java.util.List;

public class CategoryFragment extends WithTitleFragment {


    private RecyclerView recyclerView;
    private CommonRvAdapter<Category> categoryAdapter;
    private boolean childMode = false;
    /**
     * Used when no arguments arrive; initUi replaces it according to the child-mode flag.
     */
    private XmlySDKManager sdkManager = XmlySDKManager.getInstanceForDevice();

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            childMode = arguments.getBoolean("BUNDLE_IS_CHILD_MODE");
            sdkManager = XmlySDKManager.getInstance(childMode);
        }

        setTitle2("分类");

        recyclerView = (RecyclerView) findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Keeps a 2 dp gap between cells in both directions.
        recyclerView.addItemDecoration(new SpaceItemDecoration(DimenUtils.dpToPx(2.0F), DimenUtils.dpToPx(2.0F)));

        categoryAdapter = new CommonRvAdapter<Category>(getContext(), R.layout.item_category_all) {
            @Override
            protected void convert(ViewHolder viewHolder, Category category, int position) {
                viewHolder.setText(R.id.main_tv_other_category_title, category.getCategoryName());
                ImageUtil.loadImage(category.getCoverUrlSmall(),
                        (ImageView) viewHolder.getView(R.id.main_iv_other_category_cover));
                // The listener is set on every bind, so a recycled cell opens the category it now
                // shows rather than its earlier one.
                viewHolder.getConvertView().setOnClickListener(v->{
                    Bundle bundle = new Bundle();
                    // The id travels as a string, under the keys CategoryDetailFragment reads
                    // back.
                    bundle.putString(CategoryDetailFragment.EXTRA_CATEGORY_ID, String.valueOf(category.getId()));
                    bundle.putString(CategoryDetailFragment.EXTRA_CATEGORY_NAME, category.getCategoryName());
                    bundle.putBoolean("BUNDLE_IS_CHILD_MODE", childMode);
                    startFragmentWithArgs(CategoryDetailFragment.class, bundle);
                });
            }
        };

        recyclerView.setAdapter(categoryAdapter);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
        sdkManager.getCategories()
                .compose(this.bindToLifecycle())
                .compose(this.applyLoadingThreeState())
                .subscribe(categoryList -> {
                    List<Category> categories = categoryList.getCategories();
                    // A null or empty list ends in the no-content page and leaves whatever the
                    // adapter already held.
                    if (categories == null || categories.isEmpty()) {
                        onPageLoadingCompleted(BaseFragment.LoadCompleteType.NOCONTENT);
                        return;
                    }
                    // Clearing first makes a repeated load replace the grid instead of appending
                    // to it.
                    categoryAdapter.getDatas().clear();
                    onPageLoadingCompleted(BaseFragment.LoadCompleteType.OK);

                    for (Category category : categories) {
                        // A category whose name equals this fixed string is left out of the grid.
                        if ("\u5176\u4ed6".equals(category.getCategoryName())) {
                            continue;
                        }
                        categoryAdapter.getDatas().add(category);
                    }
                    // One full refresh after the loop, since the whole list may have changed.
                    categoryAdapter.notifyDataSetChanged();
                });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_category;
    }

    @Override
    public void onClick(View v) {

    }
}
