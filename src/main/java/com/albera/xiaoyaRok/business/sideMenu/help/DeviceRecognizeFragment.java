/*
 * Shows the voice recognition troubleshooting page. A tap on tv20 opens a confirm dialog for
 * calling a service number, and the menu button closes the fragment.
 */
package com.albera.xiaoyaRok.business.sideMenu.help;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.util.UIUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

public class DeviceRecognizeFragment extends XYBaseActivityLikeFragment {
    @Override
    public void onClick(View v) {
        // Builds the dialog without a title; the message shows the number in spaced form, while
        // the dial action passes the same number as plain digits.
        if (v.getId() == R.id.tv20) {
            DialogBuilder builder = new DialogBuilder(getContext());
            builder.setOutsideTouchCancel(false);
            builder.setTitleVisibility(false)
                    .setMessage("400 0000 000")
                    .setCancelBtn("取消", () -> {

                    })
                    .setOutsideTouchCancel(true)
                    .setOkBtn("拨打", () -> UIUtil.callPhone(mContext, "4000000000"))
                    .showConfirm();
        }
        if (v.getId() == R.id.iv_menu_btn) {
            finishFragment();
        }
    }

    /**
     * Empty, because both clickable views are registered in initUi.
     */
    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_device_recognize;
    }

    /**
     * Holds the click wiring that initListener leaves out, so removing it leaves the page with no
     * working buttons.
     */
    @Override
    protected void initUi(Bundle bundle) {
        findViewSafe(R.id.tv20).setOnClickListener(this);
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("识别问题");
    }
}
