/*
 * Shows the driving routes for a trip in a horizontal list and passes the tapped route's index to
 * the host through Callback. newInstance stores the route list and an index into
 * DataFetcher.frequentlyUsedList, which initUi reads back. When that index matches an entry, the
 * entry's name is shown, and tapping it opens EditFrequentlyUsedFragment for that model.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.amap.api.services.route.DrivePath;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.adapter.PathAdapter;
import com.albera.xiaoyaRok.business.car.model.FrequentlyUsedModel;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;

import java.util.ArrayList;
import java.util.List;

public class MapPathFragment extends XYBaseActivityLikeFragment {

    public interface Callback {
        /**
         * index is the tapped adapter position in drivePaths.
         */
        void onPathSelected(int index);
    }

    private TextView editInfoView;
    private RecyclerView recyclerView;
    private TextView preferenceView;
    private PathAdapter adapter;
    private Callback callback;

    private List<DrivePath> drivePaths = new ArrayList<>();
    private FrequentlyUsedModel model;
    /**
     * Position in DataFetcher.frequentlyUsedList, not in drivePaths.
     */
    private int selectedIndex;

    public static MapPathFragment newInstance(ArrayList<DrivePath> drivePaths, int position) {
        MapPathFragment fragment = new MapPathFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("extra_drive_paths", drivePaths);
        // The key "extra_model" carries the int index, not a model object.
        bundle.putInt("extra_model", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            // Replaces the default empty list; without arguments the adapter is built on that
            // empty list.
            drivePaths = args.getParcelableArrayList("extra_drive_paths");
            selectedIndex = args.getInt("extra_model");
        }
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view_path);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new PathAdapter(mContext, drivePaths);
        // The host's callback must be set before a route can be tapped.
        adapter.setOnItemClickListener(index -> callback.onPathSelected(index));
        recyclerView.setAdapter(adapter);

        editInfoView = (TextView) findViewById(R.id.tv_edit_info);
        // An index outside the shared list (-1: the model isn't in it) leaves no model to edit.
        model = selectedIndex >= 0 && selectedIndex < DataFetcher.frequentlyUsedList.size() ? DataFetcher.frequentlyUsedList.get(selectedIndex) : null;
        if (model != null) {
            editInfoView.setText(model.getName());
            editInfoView.setOnClickListener(view -> {
                Bundle bundle = new Bundle();
                bundle.putString("extra_from", "path");
                bundle.putParcelable("extra_model", model);
                // When the edit screen finishes, the label re-reads the name from the same model
                // object this fragment holds.
                startFragment(EditFrequentlyUsedFragment.class, bundle, -1, -1, new IFragmentFinish() {
                    @Override
                    public void onFinish(Class<?> fragmentClass, Object... results) {
                        editInfoView.setText(model.getName());
                    }
                });
            });
        }

        preferenceView = (TextView) findViewById(R.id.tv_preference);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_map_path;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
