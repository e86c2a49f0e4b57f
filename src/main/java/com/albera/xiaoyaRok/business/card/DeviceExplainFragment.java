/*
 * Shows a static device instructions page: initUi sets the title and hides the header's function
 * icon and text, and the menu button closes the page. loadData is empty, so the content comes from
 * the fra_device_explain layout alone.
 */
package com.albera.xiaoyaRok.business.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;

/**
 * 设备说明
 */
public class DeviceExplainFragment extends XYBaseActivityLikeFragment {

    public static DeviceExplainFragment newInstance() {
        DeviceExplainFragment fragment = new DeviceExplainFragment();
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("设备说明");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);

    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The menu button is the only view using this listener, so any click finishes the page.
        finish();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_device_explain;
    }
}
