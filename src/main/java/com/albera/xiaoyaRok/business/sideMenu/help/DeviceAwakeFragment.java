/*
 * Shows the wake-up troubleshooting page. initUi titles it and hides the top bar's function icon
 * and text. A tap on tv20 opens a confirm dialog showing a service number with cancel and dial
 * buttons, and the menu button closes the fragment.
 */
package com.albera.xiaoyaRok.business.sideMenu.help;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.util.UIUtil;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

public class DeviceAwakeFragment extends XYBaseActivityLikeFragment {
    @Override
    protected void initUi(Bundle bundle) {
        // Both click listeners are set here rather than in initListener, and both lead to onClick.
        findViewSafe(R.id.tv20).setOnClickListener(this);
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_title)).setText("唤醒问题");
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
        return R.layout.fra_device_awake;
    }


    @Override
    public void onClick(View v) {
        // The message shows the number grouped with spaces while the dial button passes it as
        // plain digits. The two checks are separate ifs, and a view has only one id, so at most
        // one runs.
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
        if(v.getId() == R.id.iv_menu_btn){
            finishFragment();
        }
    }
}
