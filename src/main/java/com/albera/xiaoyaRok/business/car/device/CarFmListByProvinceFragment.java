/*
 * Shows blank FM frequencies grouped by province in an indexed list read from a bundled JSON
 * asset. loadData parses the asset into groups, flattens every group's provinces into one list and
 * hands it to the IndexedListView. Tapping a province row expands it to show that province's
 * frequencies with a "MHz" suffix. At most one row is expanded at a time, because one shared
 * selectedPosition decides which.
 */
package com.albera.xiaoyaRok.business.car.device;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.WithTitleFragment;
import com.albera.xiaoyaRok.business.car.model.CarBlankFmByProvince;
import com.albera.xiaoyaRok.util.AssetsUtil;
import com.albera.xiaoyaRok.util.DimenUtils;
import com.albera.xiaoyaRok.view.IndexedListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ximalaya.ting.android.net.rx.Composers;
import com.zhy.adapter.ViewHolder;
import com.zhy.adapter.recyclerview.CommonRvAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * 空白fm各省列表
 */

public class CarFmListByProvinceFragment extends WithTitleFragment {
    /**
     * Assigned by CarFmListByProvinceFragment_ViewBinding.
     */
    @BindView(R.id.lv_indexed)
    IndexedListView mLvIndexed;

    @Override
    protected void initUi(Bundle saveInstanceState) {
        super.initUi(saveInstanceState);
        setTitle2("各地空频道列表");

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mLvIndexed.getRvIndex().getLayoutParams();
        // Adds a 10 dp right margin to the index bar of the list.
        lp.setMargins(0, 0, DimenUtils.dpToPx(10), 0);
        mLvIndexed.getRvIndex().setLayoutParams(lp);

        mLvIndexed.setContentAdapterFactory(new IndexedListView.AdapterFactory.Content<CarBlankFmByProvince.Province>() {
            // Position of the expanded row, or -1 when none is expanded. It is shared by every row
            // this factory binds.
            private int selectedPosition = -1;

            @Override
            public int getLayoutRes() {
                return R.layout.item_car_fm_list_by_province_content;
            }

            @Override
            public void bindItem(IndexedListView indexedListView, ViewHolder vh, CarBlankFmByProvince.Province data, int position) {
                vh.setText(R.id.tv_name, data.getContent());

                boolean selected = selectedPosition == position;

                RecyclerView rvSubList = vh.getView(R.id.rv_sublist);
                if (selected) {
                    rvSubList.setVisibility(View.VISIBLE);

                    // Row views are recycled, so the sub-list adapter is built once per view and
                    // then given new data on each rebind.
                    if (rvSubList.getAdapter() == null) {
                        rvSubList.setAdapter(new CommonRvAdapter<String>(getContext(), R.layout.item_car_fm_list_subitem, data.getEmptyFMs()) {
                            @Override
                            protected void convert(ViewHolder viewHolder, String s, int position) {
                                viewHolder.setText(R.id.tv_name, s + "MHz");
                            }
                        });
                    } else {
                        ((CommonRvAdapter<String>) rvSubList.getAdapter()).setDatas(data.getEmptyFMs());
                    }
                } else {
                    rvSubList.setVisibility(View.GONE);
                }

                // Tapping a collapsed row expands it, and tapping the expanded row collapses it.
                // The refresh rebinds every row so the row expanded before is closed.
                vh.itemView.setOnClickListener(v -> {
                    if (selectedPosition != position) {
                        selectedPosition = position;
                    } else {
                        selectedPosition = -1;
                    }
                    mLvIndexed.refresh(false);
                });
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        super.loadData();
        // Parses the asset as a list of groups, then flattens it. Example: groups with 3 and 2
        // provinces give one list of 5 provinces.
        Observable.create(e -> e.onNext(new Gson().fromJson(AssetsUtil.readAssetText("empty_fm_list_by_province.json", getContext()), new TypeToken<List<CarBlankFmByProvince>>() {
        }.getType()))).map(resp -> {
            List<CarBlankFmByProvince.Province> ret = new ArrayList<>();
            for (CarBlankFmByProvince item : (List<CarBlankFmByProvince>) resp)
                ret.addAll(item.getProvinces());
            return ret;
        }).compose(Composers.useDefault()).compose(bindToLifecycle()).subscribe((list) -> {
            mLvIndexed.setData(list);
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_device_fm_list_by_province;
    }
}
