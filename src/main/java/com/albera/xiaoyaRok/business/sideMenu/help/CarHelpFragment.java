/*
 * Shows the car help menu: a phone number that dials when tapped, and five topic rows that each
 * open a web help page with a matching heading. onClick routes each tap. openHelpPage packs the
 * page address and heading into arguments for HelpDetailWebViewFragment.
 */
package com.albera.xiaoyaRok.business.sideMenu.help;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.util.SystemUtil;

public class CarHelpFragment extends XYBaseActivityLikeFragment {

    /**
     * Takes no arguments; the screen needs no state from its caller.
     */
    public static CarHelpFragment newInstance() {

        return new CarHelpFragment();
    }

    @Override
    protected void initUi(Bundle bundle) {
        ((TextView) findViewById(R.id.tv_title)).setText("使用帮助");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        // Every view registered here has a case in onClick; a view added here without a case falls
        // to default and does nothing.
        findViewById(R.id.iv_menu_btn).setOnClickListener(this);
        findViewById(R.id.tv_phone_num).setOnClickListener(this);
        findViewById(R.id.rl_device_install).setOnClickListener(this);
        findViewById(R.id.rl_device_app_setting).setOnClickListener(this);
        findViewById(R.id.rl_device_light_effect).setOnClickListener(this);
        findViewById(R.id.rl_network_error).setOnClickListener(this);
        findViewById(R.id.rl_hot_function).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_help_car;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.iv_menu_btn:
                finish();
                break;

            case R.id.tv_phone_num:
                // Dials whatever number the text view shows, trimmed of surrounding spaces, so the
                // number lives only in the layout text.
                String phoneNum = ((TextView) v).getText().toString().trim();
                SystemUtil.dialPhone(getActivity(), phoneNum);
                break;

            case R.id.rl_device_install:
                openHelpPage("https://s1.cdn.example/sr012018/xiaoyaGuide/0.1.0/build/#/equipment", "设备安装");
                break;

            case R.id.rl_device_app_setting:
                openHelpPage("https://s1.cdn.example/sr012018/xiaoyaGuide/0.1.0/build/#/configApp", "App配置");
                break;

            case R.id.rl_device_light_effect:
                openHelpPage("https://s1.cdn.example/sr012018/xiaoyaGuide/0.1.0/build/#/lamp", "按键和灯效");
                break;

            case R.id.rl_network_error:
                openHelpPage("https://s1.cdn.example/sr012018/xiaoyaGuide/0.1.0/build/#/networkError", "网络报错");
                break;

            case R.id.rl_hot_function:
                openHelpPage("https://s1.cdn.example/sr012018/xiaoyaGuide/0.1.0/build/#/hot", "热门功能");
                break;

            default:
                break;
        }
    }

    /**
     * Passes the address and heading to HelpDetailWebViewFragment in a new Bundle under the keys
     * "url" and "title"; each topic row calls this with its own page and heading.
     */
    private void openHelpPage(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        startFragmentWithArgs(HelpDetailWebViewFragment.class, bundle);
    }
}
