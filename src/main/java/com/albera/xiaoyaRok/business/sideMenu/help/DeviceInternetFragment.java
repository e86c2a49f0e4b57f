/*
 * Shows a static network-connection help page whose only interactive view is the menu button.
 */
package com.albera.xiaoyaRok.business.sideMenu.help;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;

public class DeviceInternetFragment extends XYBaseActivityLikeFragment {
    @Override
    protected void initUi(Bundle bundle) {
        ((TextView) findViewById(R.id.tv_title)).setText("联网问题");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_device_explain;
    }

    /**
     * Finishes on any click, because the menu button is the only view this fragment registers;
     * every click that reaches here is a back tap.
     */
    @Override
    public void onClick(View v) {
        finish();

    }
}
