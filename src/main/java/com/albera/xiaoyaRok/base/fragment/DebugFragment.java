/*
 * Debug options screen titled 调试选项 with a btn_reset_ota button; pressing it only shows the toast
 * 已设置, and loadData and initListener do nothing.
 */
package com.albera.xiaoyaRok.base.fragment;

import android.os.Bundle;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

public class DebugFragment extends WithTitleFragment {
    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_debug;
    }

    @Override
    protected void initUi(Bundle bundle) {
        super.initUi(bundle);
        setTitle2("调试选项");
        findViewById(R.id.btn_reset_ota).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomToast.showToast("已设置");
            }
        });
    }

    @Override
    protected void initListener() {

    }
}
