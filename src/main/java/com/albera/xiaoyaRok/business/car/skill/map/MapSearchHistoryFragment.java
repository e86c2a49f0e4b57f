/*
 * Shows stored POI search history. loadData fetches the entries through DataFetcher into
 * `histories`, which backs the adapter. Tapping a row reports it to the listener, the footer
 * deletes every entry, and the my-position row reports DataFetcher's current POI. saveHistory
 * stores a new name unless the loaded list already has one that equals it.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.adapter.HistoryItemAdapter;
import com.albera.xiaoyaRok.business.car.model.PoiSearchHistory;
import com.albera.xiaoyaRok.business.car.model.SearchHistory;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;
import com.albera.xiaoyaRok.business.car.util.PoiSearchHistoryDao;
import com.albera.xiaoyaRok.callback.Callback;

import java.util.ArrayList;
import java.util.List;

public class MapSearchHistoryFragment extends XYBaseActivityLikeFragment {

    public static MapSearchHistoryFragment newInstance() {
        MapSearchHistoryFragment fragment = new MapSearchHistoryFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * Row taps check the listener for null, but the my-position row does not, so it must be set
     * before that row can be tapped.
     */
    public void setListener(OnHistorySelectedListener listener) {
        this.listener = listener;
    }

    private ListView listView;
    /**
     * Every element is a PoiSearchHistory; the click, delete and save code all cast to it.
     */
    private List<SearchHistory> histories = new ArrayList<>();
    private HistoryItemAdapter adapter;
    private OnHistorySelectedListener listener;
    private View footerView;
    private View deleteAllView;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        footerView = View.inflate(mContext, R.layout.layout_history_footer, null);
        deleteAllView = footerView.findViewById(R.id.tv_delete_all);
        // Removes each stored entry through the DAO one at a time, then empties the in-memory
        // list.
        deleteAllView.setOnClickListener(v -> {
            PoiSearchHistoryDao dao = new PoiSearchHistoryDao(mContext);
            for (SearchHistory history : histories) {
                dao.removeHistory((PoiSearchHistory) history);
            }
            histories.clear();
            adapter.notifyDataSetChanged();
        });

        listView = (ListView) findViewById(R.id.list);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions at or past histories.size() belong to the footer row, so those taps are
            // ignored.
            if (position < histories.size()) {
                PoiSearchHistory history = (PoiSearchHistory) histories.get(position);
                if (listener != null) {
                    listener.onHistorySelected(history);
                }
                adapter.notifyDataSetChanged();
            }
        });
        adapter = new HistoryItemAdapter(mContext, histories, R.layout.item_poi_history, new MapSearchHistoryCallback(this));
        listView.setAdapter(adapter);
        findViewById(R.id.rl_my_position).setOnClickListener(v -> {
            PoiItem poiItem = DataFetcher.getPoiItem();
            // Nothing happens while DataFetcher has no current POI.
            if (poiItem != null) {
                listener.onPoiSelected(poiItem);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_poi_history_list;
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
        loadHistory();
    }

    private void loadHistory() {
        DataFetcher.getPoiSearchHistory(mContext, new Callback<List<PoiSearchHistory>>() {


            @Override
            public void onSuccess(List<PoiSearchHistory> data) {
                histories.clear();
                histories.addAll(data);
                adapter.notifyDataSetChanged();
                // The footer is added only when history exists and removed when the result is
                // empty.
                if (!data.isEmpty()) {
                    listView.addFooterView(footerView);
                } else {
                    listView.removeFooterView(footerView);
                }
            }

            @Override
            public void onError(String response) {

            }
        });
    }

    /**
     * Compares names exactly against the loaded list only; a new entry goes to the DAO but is not
     * added to `histories`, so it shows after the next loadHistory.
     */
    public void saveHistory(String poiName) {
        for (int i = 0; i < histories.size(); i++) {
            if (((PoiSearchHistory) histories.get(i)).name.equals(poiName)) {
                return;
            }
        }
        PoiSearchHistoryDao historyDao = new PoiSearchHistoryDao(mContext);
        historyDao.addHistory(new PoiSearchHistory(poiName));
    }
}
