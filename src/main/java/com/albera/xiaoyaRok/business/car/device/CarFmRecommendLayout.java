/*
 * Shows blank FM frequencies for the user's current province in a 3-column grid and highlights the
 * one matching the last value given to setFrequencyOffset. The owner calls initData to register
 * the location callback, initView to start locating, and initEvents to unregister. On a location
 * fix, the province goes to getBlankFm, and the comma-separated reply becomes items that replace
 * the adapter data. Location errors show a no-GPS or no-network panel, and tapping the no-network
 * panel starts locating again.
 */
package com.albera.xiaoyaRok.business.car.device;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.layout.BaseLayout;
import com.albera.xiaoyaRok.business.car.model.CarBlankFm;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.map.LocationManager;
import com.albera.xiaoyaRok.model.common.XyResp;
import com.albera.xiaoyaRok.util.DecimalUtil;
import com.albera.xiaoyaRok.util.LogUtil;
import com.zhy.adapter.OnItemClickListener;
import com.zhy.adapter.ViewHolder;
import com.zhy.adapter.recyclerview.CommonRvAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 空白频率相关
 */

public class CarFmRecommendLayout extends BaseLayout {

    public static final String TAG = CarFmRecommendLayout.class.getSimpleName();

    @BindView(R.id.rv_fm)
    RecyclerView mRvFm;
    @BindView(R.id.layout_status_no_gps)
    LinearLayout mLayoutStatusNoGps;
    @BindView(R.id.layout_status_no_net)
    LinearLayout mLayoutStatusNoNet;

    /**
     * Target value for the highlight. It stays -1 until a frequency is set.
     */
    private float frequencyOffset = -1; // 进来时，默认要这些值

    private CommonRvAdapter<CarBlankFm.Item> adapter;
    private OnItemClickListener<CarBlankFm.Item> itemClickListener;

    public void setOnItemClickListener(OnItemClickListener<CarBlankFm.Item> listener) {
        itemClickListener = listener;
    }

    public CarFmRecommendLayout(Context context) {
        this(context, null);
    }

    public CarFmRecommendLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CarFmRecommendLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getContainerLayoutId() {
        return R.layout.layout_car_fm_recommend;
    }

    @Override
    protected void inflateLayout(Context context) {
        super.inflateLayout(context);
        // Runs when the layout is inflated, after the bound views exist, so the grid and adapter
        // are ready before any data arrives.
        mRvFm.setLayoutManager(new GridLayoutManager(context, 3));
        mRvFm.setAdapter(adapter = new CommonRvAdapter<CarBlankFm.Item>(getContext(), R.layout.item_car_fm_recommend, new ArrayList()) {
            @Override
            protected void convert(ViewHolder viewHolder, CarBlankFm.Item item, int position) {
                viewHolder.setText(R.id.tv_fm, item.getDisplayFrequency());

                // 设置推荐频率选中或非选中状态
                item.setSelected(DecimalUtil.isApproximatelyEqual(item.getFrequencyValue(), frequencyOffset));
                viewHolder.getView(R.id.tv_fm).setSelected(item.isSelected());
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener<CarBlankFm.Item>() {
            @Override
            public void onItemClick(ViewHolder holder, CarBlankFm.Item item, int position) {
                if (itemClickListener != null)
                    itemClickListener.onItemClick(holder, item, position);
                // The outer listener is told first, then the tapped item is highlighted directly.
                setFrequencyOffset(item.getFrequencyValue());
            }
        });

        // Retry after a network failure by starting location again.
        mLayoutStatusNoNet.setOnClickListener(v -> initView());
    }

    @Override
    public void initView() {
        super.initView();
        LocationManager.getInstance().startLocation();
    }

    @Override
    public void initData() {
        super.initData();
        LocationManager.getInstance().addCallback(locationCallback);
    }

    @Override
    public void initEvents() {
        super.initEvents();
        LocationManager.getInstance().removeCallback(locationCallback);
    }

    public void setData(List<CarBlankFm.Item> list) {
        adapter.setDatas(list);
    }

    public void setFrequencyOffset(float value) {
        frequencyOffset = value;
        adapter.notifyDataSetChanged();
    }

    private LocationManager.LocationCallback locationCallback = new MyLocationCallback(this);

    private class MyLocationCallback implements LocationManager.LocationCallback {
        WeakReference<? extends CarFmRecommendLayout> layoutRef;

        public MyLocationCallback(CarFmRecommendLayout layout) {
            this.layoutRef = new WeakReference<>(layout);
        }


        @Override
        public void onSuccess(AMapLocation location) {
            showLocatedStatus();
            String province = location.getProvince();
            if (!TextUtils.isEmpty(province))
                XmlySDKManager.getInstanceForDevice().getBlankFm(province)
                        .map(XyResp::getData)
                        .map(data -> {
                            // Example: "88.5,90.1" becomes two items.
                            String[] items = data.getFms().split(",");
                            List<CarBlankFm.Item> result = new ArrayList<>();
                            for (String item : items)
                                result.add(new CarBlankFm.Item(item));
                            return result;
                        })
                        .subscribe((list) -> {
                            // The result comes back asynchronously, so the layout is reached
                            // through the weak reference and the update is skipped if the layout
                            // has already been collected.
                            CarFmRecommendLayout that = layoutRef.get();
                            if (that != null)
                                that.adapter.setDatas(list);
                        }, error -> {
                            showNoNetStatus();
                        });
            else
                LogUtil.d(TAG, "省份信息为空。");
        }

        @Override
        public void onError(String error) {
            // Only "ERROR_NO_GPS" shows the no-GPS panel; every other error shows the no-network
            // panel.
            if (error.equals("ERROR_NO_GPS"))
                showNoGpsStatus();
            else
                showNoNetStatus();
        }

        private void showLocatedStatus() {
            mLayoutStatusNoGps.setVisibility(GONE);
            mLayoutStatusNoNet.setVisibility(GONE);
        }

        private void showNoGpsStatus() {
            mLayoutStatusNoGps.setVisibility(VISIBLE);
            mLayoutStatusNoNet.setVisibility(GONE);
        }

        private void showNoNetStatus() {
            mLayoutStatusNoGps.setVisibility(GONE);
            mLayoutStatusNoNet.setVisibility(VISIBLE);
        }
    }
}
