/*
 * Displays a ListView of recommended-subscription items through a RecommendSubAdapter built over
 * the fragment's own models list.
 */
package com.albera.xiaoyaRok.business.recommendSub;

import android.os.Bundle;
import android.widget.ListView;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.recommendSub.adapter.RecommendSubAdapter;
import com.albera.xiaoyaRok.business.recommendSub.model.RecommendSubModel;

import java.util.ArrayList;
import java.util.List;

public class RecommendSubscribeChildFragment extends XYBaseActivityLikeFragment {

    @BindView(R.id.lv_rs)
    ListView lvRs;

    /**
     * Package-visible field that holds the adapter once initUi has run; it is null before that.
     */
    RecommendSubAdapter adapter;
    private List<RecommendSubModel> models = new ArrayList<>();

    @Override
    protected void initUi(Bundle savedInstanceState) {

        // lvRs must be bound before initUi runs. The adapter receives the activity as its context
        // and the models list, which starts empty.
        adapter = new RecommendSubAdapter(getActivity(), models);
        lvRs.setAdapter(adapter);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_recommend_subscribe_child;
    }
}
