/*
 * Shows the Bluetooth troubleshooting page in the same pattern as the other help detail screens:
 * initUi sets the title, hides the top bar's function icon and text, and wires the clicks. A tap
 * on tv20 offers to call a service number through a confirm dialog, and the menu button closes the
 * fragment.
 */
package com.albera.xiaoyaRok.business.sideMenu.help;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.util.UIUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

public class DeviceBlueToothFragment extends XYBaseActivityLikeFragment {
    @Override
    protected void initUi(Bundle bundle) {
        findViewSafe(R.id.tv20).setOnClickListener(this);
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("蓝牙问题");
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
        return R.layout.fra_device_blue_tooth_qa;
    }

    @Override
    public void onClick(View v) {
        // Cancel has an empty callback; only the dial button acts, calling UIUtil.callPhone with
        // the digits-only form of the number shown in the message.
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
}
