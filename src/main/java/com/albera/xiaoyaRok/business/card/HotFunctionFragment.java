/*
 * Shows a static page of popular functions: initUi sets the title and hides the header's function
 * icon and text, and the menu button closes the page. Nothing is loaded, so everything shown comes
 * from the fra_hot_function layout.
 */
package com.albera.xiaoyaRok.business.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;

/**
 * 热门功能页
 */
public class HotFunctionFragment extends XYBaseActivityLikeFragment {

    public static HotFunctionFragment newInstance() {
        HotFunctionFragment fragment = new HotFunctionFragment();
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("热门功能");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every click closes the page, since only the menu button is wired to this listener.
        finish();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_hot_function;
    }
}
