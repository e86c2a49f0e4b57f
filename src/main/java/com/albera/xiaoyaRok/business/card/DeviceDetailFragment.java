/*
 * Shows a static page about the device: initUi sets the title and hides the header's function icon
 * and text, and the header menu button closes the page. loadData does nothing, so all content
 * comes from the fra_device_detail layout.
 */
package com.albera.xiaoyaRok.business.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;

/**
 * 了解设备页
 */
public class DeviceDetailFragment extends XYBaseActivityLikeFragment {

    public static DeviceDetailFragment newInstance() {
        DeviceDetailFragment fragment = new DeviceDetailFragment();
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("了解晓雅");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the menu button is given this listener, so every click here closes the page.
        finish();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_device_detail;
    }
}
