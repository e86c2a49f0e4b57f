/*
 * Lists car brands from a fixed in-memory set, grouped by first letter. A floating header shows
 * the letter of the topmost visible row. initBrands fills the list, sorts it and flags the first
 * brand of each letter group as a head, all before the adapter is built. The scroll listener then
 * indexes the same brands list by adapter position, so the list and the adapter must hold the same
 * items in the same order.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;
import com.albera.xiaoyaRok.business.car.adapter.BrandAdapter;
import com.albera.xiaoyaRok.business.car.model.Brand;
import com.albera.xiaoyaRok.business.car.model.Type;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CarBrandFragment extends WithTitleFragment {

    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private BrandAdapter adapter;
    /**
     * This initial list is replaced in initUi before anything reads it.
     */
    private List<Brand> brands = new ArrayList<>();
    private View floatView;
    private TextView headerText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_car_brand;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);

        setTitle2("选择车型");

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_brand);
        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        floatView = findViewById(R.id.float_view);
        headerText = (TextView) floatView.findViewById(R.id.tv_header);

        // A fresh list each time the view is built keeps initBrands from appending a second copy
        // of every brand to the old list.
        brands = new ArrayList<>();
        initBrands();
        adapter = new BrandAdapter(mContext, brands, R.layout.item_brand);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // findFirstVisibleItemPosition gives RecyclerView.NO_POSITION (-1) when no row is
                // shown, for example with an empty list, and then the header is hidden.
                int position = layoutManager.findFirstVisibleItemPosition();
                if (position < 0) {
                    floatView.setVisibility(View.INVISIBLE);
                } else {
                    floatView.setVisibility(View.VISIBLE);
                    // The header takes the letter of whichever brand is first on screen. If that
                    // row is the second brand of its group, the header still shows the group's
                    // letter.
                    headerText.setText(String.valueOf(brands.get(position).getFirstLetter()));
                }
            }
        });
    }

    private void initBrands() {
        //模拟数据
        List<Type> types = new ArrayList<>();
        types.add(new Type("思域"));
        types.add(new Type("因塞特"));
        types.add(new Type("杰德"));
        brands.add(new Brand("本田", true, types));

        types = new ArrayList<>();
        types.add(new Type("君威"));
        types.add(new Type("君越"));
        types.add(new Type("凯悦"));
        brands.add(new Brand("别克", true, types));

        types = new ArrayList<>();
        types.add(new Type("大众CC"));
        types.add(new Type("大众Eos"));
        types.add(new Type("甲壳虫"));
        brands.add(new Brand("大众", true, types));

        // These brands are built with a null type list, unlike the three above.
        brands.add(new Brand("丰田", true, null));
        brands.add(new Brand("福特", true, null));
        brands.add(new Brand("日产", true, null));
        brands.add(new Brand("现代", true, null));
        brands.add(new Brand("奥迪", false, null));
        brands.add(new Brand("宝马", false, null));
        brands.add(new Brand("保时捷", false, null));
        brands.add(new Brand("东风", false, null));
        brands.add(new Brand("红旗", false, null));

        // Sorts ascending by the first-letter character. Collections.sort is stable, so brands
        // sharing a letter keep the order they were added in.
        Collections.sort(brands, (o1, o2) -> o1.getFirstLetter() > o2.getFirstLetter() ? 1 : (o1.getFirstLetter() < o2.getFirstLetter() ? -1 : 0));

        Brand tmp = null;
        for (int i = 0; i < brands.size(); i++) {
            Brand brand = brands.get(i);
            boolean mark = false;

            // A brand is a group head when it is the first in the list or its letter differs from
            // the previous brand's letter. For letters A, A, B, the rows at index 0 and 2 become
            // heads and index 1 does not.
            if (tmp == null || brand.getFirstLetter() != tmp.getFirstLetter()) {
                mark = true;
            }

            if (mark) {
                brand.setHead(true);
            }

            tmp = brand;
        }
    }
}
