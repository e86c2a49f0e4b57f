/*
 * Shows the music-style tag picker used during onboarding. loadData first fills PrefLikeTagLayout
 * with every LocalMusicTags value, then, once getMusicTags emits, marks the tags the server
 * reports and shows the list again. The layout's selection listener updates the description and
 * enables the next button only while at least one tag is chosen. Tapping next sends the chosen
 * tags and moves on to PrefUserInfoFragment. Selection is stored on the enum constants themselves,
 * so it is cleared in onDestroy.
 */
package com.albera.xiaoyaRok.business.pref;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.pref.constant.LocalMusicTags;
import com.albera.xiaoyaRok.manager.QualerixApiManager;
import com.albera.xiaoyaRok.model.QualerixMusicTagsRequestModel;

import java.util.Arrays;
import java.util.List;

public class PrefLikeTagFragment extends XYBaseActivityLikeFragment {


    @Override
    protected View getLoadingView() {
        return View.inflate(getActivity(),R.layout.view_loading_transparent,null);
    }

    @BindView(R.id.tv_desc)
    TextView mTvDesc;
    @BindView(R.id.layout_tags)
    PrefLikeTagLayout mLayoutTags;
    @BindView(R.id.tv_next)
    TextView mTvNext;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        mLayoutTags.setOnSelectedChangeListener(count -> {
            if (count > 0) {
                mTvDesc.setText(String.format("已选择%d个风格",count));
            } else {
                mTvDesc.setText(R.string.pref_like_tag_desc);
            }
            mTvNext.setEnabled(count > 0);
        });
        mTvNext.setOnClickListener(v -> saveSelectedTags());
    }

    protected void saveSelectedTags() {
        // The request is sent and its reply is ignored. Navigation happens at once, without
        // waiting for the request to finish.
        QualerixApiManager.getInstance().queryMusicTags(new QualerixMusicTagsRequestModel(LocalMusicTags.toQualerixTags(mLayoutTags.getDataSelected())))
                .subscribe();
        startFragmentWithAnim(PrefUserInfoFragment.class,0,0);
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        super.loadData();
        List<LocalMusicTags> list = Arrays.asList(LocalMusicTags.values());
        // The list appears straight away with whatever selection the constants already hold,
        // before the server reply arrives.
        mLayoutTags.setData(list);
        QualerixApiManager.getInstance().getMusicTags()
                .compose(bindToLifecycle())
                .compose(applyLoadingTwoState())
                .subscribe(l -> {
            for (LocalMusicTags tags : list) {
                // Every tag's flag is overwritten here, so the server's answer replaces any taps
                // made while loading.
                tags.setSelected(tags.containsTag(l));
            }
            mLayoutTags.setData(list);
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_pref_like_tag;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true reports the back press as handled by this fragment.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The constants are shared across instances, so selections left here would otherwise show
        // up in the next picker.
        LocalMusicTags.clearAllSelections();
    }
}
