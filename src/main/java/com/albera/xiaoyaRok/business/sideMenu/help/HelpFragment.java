/*
 * Shows the device help menu: a tappable phone number and five topic rows, each opening a native
 * help screen. onClick maps each row to its screen, four of them through startFragmentWithAnim
 * with a class and one through addFragment with a new instance.
 */
package com.albera.xiaoyaRok.business.sideMenu.help;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.card.DeviceExplainFragment;
import com.albera.xiaoyaRok.business.wifiset.ConnectFailHelpFragment;
import com.albera.xiaoyaRok.util.SystemUtil;

public class HelpFragment extends XYBaseActivityLikeFragment {

    public static HelpFragment newInstance(){
        return new HelpFragment();
    }

    @Override
    protected void initUi(Bundle bundle) {
        ((TextView) findViewById(R.id.tv_title)).setText("使用帮助");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);


    }

    @Override
    protected void initListener() {
        // Each id here needs a matching case in onClick; an unmatched id falls through to default
        // and does nothing.
        findViewById(R.id.iv_menu_btn).setOnClickListener(this);
        findViewById(R.id.tv_phone_num).setOnClickListener(this);
        findViewById(R.id.rl_device_explain).setOnClickListener(this);
        findViewById(R.id.rl_device_internet).setOnClickListener(this);
        findViewById(R.id.rl_device_recognition).setOnClickListener(this);
        findViewById(R.id.rl_device_awaken).setOnClickListener(this);
        findViewById(R.id.rl_device_ble).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_help;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_menu_btn:
                finish();
                break;

            case R.id.rl_device_explain:
                // Unlike the other rows, this adds a ready-made instance from
                // DeviceExplainFragment.newInstance instead of starting a screen by class.
                addFragment(DeviceExplainFragment.newInstance());
                break;

            case R.id.rl_device_internet:
                // The internet row opens ConnectFailHelpFragment, not DeviceInternetFragment.
                startFragmentWithAnim(ConnectFailHelpFragment.class, 0, 0);
                break;

            case R.id.rl_device_recognition:
                startFragmentWithAnim(DeviceRecognizeFragment.class, 0, 0);
                break;

            case R.id.rl_device_awaken:
                startFragmentWithAnim(DeviceAwakeFragment.class, 0, 0);
                break;

            case R.id.rl_device_ble:
                startFragmentWithAnim(DeviceBlueToothFragment.class, 0, 0);
                break;

            case R.id.tv_phone_num:
                // Dials the number exactly as the layout displays it after trimming, so changing
                // the shown number changes what is dialed.
                String phoneNum = ((TextView) v).getText().toString().trim();
                SystemUtil.dialPhone(getActivity(), phoneNum);
                break;

            default:
                break;
        }
    }
}
