/*
 * Reuses the tag picker as a settings page with its own title bar. Unlike the parent, saving waits
 * for the request: it shows the loading state, closes the page on success and shows a toast on
 * failure, leaving the user on this page.
 */
package com.albera.xiaoyaRok.business.pref;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.pref.constant.LocalMusicTags;
import com.albera.xiaoyaRok.manager.QualerixApiManager;
import com.albera.xiaoyaRok.model.QualerixMusicTagsRequestModel;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

public class PrefLikeTagSettingsFragment extends PrefLikeTagFragment {
    @Override
    protected void initUi(Bundle savedInstanceState) {
        // The parent's listeners are set up before the title bar is configured.
        super.initUi(savedInstanceState);
        setupTitleBar(getString(R.string.pref_like_tag_title));
    }

    private void setupTitleBar(String title) {
        ((TextView)findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
        // The menu button closes this page instead of opening a menu.
        findView(R.id.iv_menu_btn).setOnClickListener(v -> finishFragment());
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_pref_like_tag_settings;
    }

    @Override
    public boolean onBackPressed() {
        // Returning false means the back press is not reported as handled here, unlike in the
        // parent.
        return false;
    }

    @Override
    protected void saveSelectedTags() {
        QualerixApiManager.getInstance().queryMusicTags(new QualerixMusicTagsRequestModel(LocalMusicTags.toQualerixTags(mLayoutTags.getDataSelected())))
                .compose(bindToLifecycle())
                .compose(applyLoadingTwoState())
                .subscribe(l -> finishFragment() ,e -> CustomToast.showToast("保存失败"));
    }

    @Override
    protected void loadData() {
        super.loadData();
        // Runs alongside the parent's loading. When initialize emits false, the next button gets a
        // different label; when it emits true, the layout's text stays.
        QualerixApiManager.getInstance().initialize().compose(bindToLifecycle()).subscribe(b -> {
            if (!b) {
                mTvNext.setText("修改完成");
            }
        });

    }

    @Override
    protected void initListener() {

    }
}
