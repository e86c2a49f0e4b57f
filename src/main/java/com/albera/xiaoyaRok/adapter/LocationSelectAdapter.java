/*
 * Pages a cascading province, city and area picker. columnCount starts at 1 and grows as the user
 * drills down. Tapping a province loads its cities, sets the count to 2 and drops the area state;
 * tapping a city loads its areas and sets it to 3. Each page is a RecyclerView backed by a
 * LocationRecyclerAdapter, and the adapters are cached in fields because getItemPosition returns
 * POSITION_NONE, so every notifyDataSetChanged rebuilds all pages. Every tap, whether or not it
 * changes the columns, is also reported to OnLocationClickListener with its column index and name.
 */
package com.albera.xiaoyaRok.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.model.LocationBean;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectAdapter extends PagerAdapter {

    private Context context;
    /**
     * Number of pages shown, from 1 to 3.
     */
    private int columnCount = 1;

    private List<LocationBean> provinces;
    private List<LocationBean.CityBean> cities;
    private List<String> areas;

    /**
     * Cached so a rebuilt page reuses the same adapter and keeps its selectedPosition, while null
     * forces a fresh adapter.
     */
    private LocationRecyclerAdapter<LocationBean> provinceAdapter = null;
    private LocationRecyclerAdapter<LocationBean.CityBean> cityAdapter = null;
    private LocationRecyclerAdapter<String> areaAdapter = null;

    /**
     * Must be set before the first tap, because the click handlers call it without a null check.
     */
    private OnLocationClickListener locationClickListener;

    public LocationSelectAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return columnCount;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createColumn(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Each page object is the root view that createColumn added.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is re-created on notifyDataSetChanged, which is how new columns appear and
        // get new data.
        return POSITION_NONE;
    }

    public void setProvinces(List<LocationBean> provinces) {
        // Read the next time column 0 is created; no notify is sent here.
        this.provinces = provinces;
    }

    public void setOnLocationClickListener(final OnLocationClickListener locationClickListener) {
        this.locationClickListener = locationClickListener;
    }

    private View createColumn(ViewGroup container, int position) {
        // Inflated with attachToRoot false and then added by hand, because instantiateItem must
        // add its own page.
        View root = LayoutInflater.from(context).inflate(R.layout.location_select_layout, container, false);
        container.addView(root);
        final RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setHasFixedSize(true);
        switch (position) {
            case 0:
                // Reuses the cached adapter when there is one and refills it with the current
                // provinces.
                final LocationRecyclerAdapter<LocationBean> mProvinceAdapter = provinceAdapter != null ? provinceAdapter : new LocationRecyclerAdapter<LocationBean>();
                mProvinceAdapter.setItems(provinces);
                mProvinceAdapter.setOnItemClickListener(new LocationRecyclerAdapter.OnItemClickListener<LocationBean>() {
                    @Override
                    public void onItemClick(LocationBean provinceBean) {
                        if (cities == null) {
                            cities = new ArrayList<>();
                        }
                        // Resets when no cities are loaded, the tapped province's city list
                        // differs (by List.equals) or the second column is not open yet. With the
                        // city column open for province A, tapping A again keeps the city and area
                        // state and tapping B resets it.
                        if (cities.size() <= 0 || (!cities.equals(provinceBean.getCity()) || columnCount < 2)) {
                            cities = provinceBean.getCity();
                            columnCount = 2;
                            areas = null;
                            // Dropping the cached adapters gives the rebuilt columns fresh
                            // adapters with no selection.
                            cityAdapter = null;
                            areaAdapter = null;
                            notifyDataSetChanged();
                        }
                        // Reported on every province tap, after any rebuild, as column 0.
                        locationClickListener.onLocationClick(0, provinceBean.getName());
                    }
                });
                recyclerView.setAdapter(mProvinceAdapter);
                provinceAdapter = mProvinceAdapter;
                break;
            case 1:
                final LocationRecyclerAdapter<LocationBean.CityBean> mCityAdapter = cityAdapter != null ? cityAdapter : new LocationRecyclerAdapter<LocationBean.CityBean>();
                mCityAdapter.setItems(cities);
                mCityAdapter.setOnItemClickListener(new LocationRecyclerAdapter.OnItemClickListener<LocationBean.CityBean>() {
                    @Override
                    public void onItemClick(LocationBean.CityBean cityBean) {
                        if (areas == null) {
                            areas = new ArrayList<>();
                        }
                        // Same rule one level down: a different area list, or no third column yet.
                        if (!areas.equals(cityBean.getArea()) || columnCount < 3) {
                            areas = cityBean.getArea();
                            columnCount = 3;
                            // Only the area adapter is dropped, so the city column keeps its
                            // highlight through the rebuild.
                            areaAdapter = null;
                            notifyDataSetChanged();
                        }
                        locationClickListener.onLocationClick(1, cityBean.getName());
                    }
                });
                recyclerView.setAdapter(mCityAdapter);
                cityAdapter = mCityAdapter;
                break;
            case 2:
                final LocationRecyclerAdapter<String> mAreaAdapter = areaAdapter != null ? areaAdapter : new LocationRecyclerAdapter<String>();
                mAreaAdapter.setItems(areas);
                mAreaAdapter.setOnItemClickListener(new LocationRecyclerAdapter.OnItemClickListener<String>() {
                    @Override
                    public void onItemClick(String s) {
                        // The last level only reports the tap, and nothing else changes.
                        locationClickListener.onLocationClick(2, s);
                    }
                });
                recyclerView.setAdapter(mAreaAdapter);
                areaAdapter = mAreaAdapter;
                break;
        }
        return root;
    }

    /**
     * screen is the column index, 0, 1 or 2, and prefix is the tapped entry's name.
     */
    public interface OnLocationClickListener {
        void onLocationClick(int screen, String prefix);
    }


}
