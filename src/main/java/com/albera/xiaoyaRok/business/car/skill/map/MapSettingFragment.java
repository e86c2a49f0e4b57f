/*
 * Edits navigation preferences: four route-preference boxes, a cruise switch and four cruise-mode
 * radios. loadData hides the settings, fetches NavConfig, decodes its preferences number through
 * NavUtil into the boxes, and then shows the settings. The save area encodes the boxes with
 * NavUtil.resolveNavType, writes the cruise flag, and sends the config through
 * DataFetcher.saveNavConfig. callback.onSaved runs right away, without waiting for the save
 * result.
 */
package com.albera.xiaoyaRok.business.car.skill.map;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.Switch;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.car.model.NavConfig;
import com.albera.xiaoyaRok.business.car.util.DataFetcher;
import com.albera.xiaoyaRok.util.NavUtil;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

public class MapSettingFragment extends XYBaseActivityLikeFragment {
    public interface Callback {
        void onSaved();
    }

    private CheckBox avoidChargeBox;
    private CheckBox avoidCongestionBox;
    private CheckBox avoidHighSpeedBox;
    private CheckBox highSpeedFirstBox;
    private View settingsView;
    private View progressView;
    private View cruiseLayout;
    private Switch cruiseSwitch;
    private Callback callback;

    /**
     * The four radios form a single-choice group that the click handlers maintain by hand.
     */
    private RadioButton[] modeRadios = new RadioButton[4];

    public static MapSettingFragment newInstance() {
        MapSettingFragment fragment = new MapSettingFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        settingsView = findViewById(R.id.l_settings);
        progressView = findViewById(R.id.l_progress);

        avoidChargeBox = (CheckBox) findViewById(R.id.cb_avoid_charge);
        // High-speed-first conflicts with both avoid-charge and avoid-high-speed: clicking either
        // of those clears it, and clicking it clears both; avoid-congestion is independent.
        avoidChargeBox.setOnClickListener(v -> {
            highSpeedFirstBox.setChecked(false);
        });
        avoidCongestionBox = (CheckBox) findViewById(R.id.cb_avoid_congestion);
        avoidCongestionBox.setOnClickListener(v -> {

        });
        avoidHighSpeedBox = (CheckBox) findViewById(R.id.cb_avoid_high_speed);
        avoidHighSpeedBox.setOnClickListener(v -> {
            highSpeedFirstBox.setChecked(false);
        });
        highSpeedFirstBox = (CheckBox) findViewById(R.id.cb_high_speed_first);
        highSpeedFirstBox.setOnClickListener(v -> {
            avoidHighSpeedBox.setChecked(false);
            avoidChargeBox.setChecked(false);
        });


        cruiseLayout = findViewById(R.id.ll_cruise);
        modeRadios[0] = (RadioButton) findViewById(R.id.rb_all);
        modeRadios[1] = (RadioButton) findViewById(R.id.rb_road);
        modeRadios[2] = (RadioButton) findViewById(R.id.rb_camera);
        modeRadios[3] = (RadioButton) findViewById(R.id.rb_warning);

        for (RadioButton modeRadio : modeRadios) {
            // Each click unchecks all four radios and then checks the clicked one, so exactly one
            // stays checked.
            modeRadio.setOnClickListener(view -> {
                for (RadioButton button : modeRadios) {
                    button.setChecked(false);
                }
                modeRadio.setChecked(true);
            });
        }

        cruiseSwitch = (Switch) findViewById(R.id.switch_cruise);
        cruiseSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {

        });

        // onSaved fires as soon as the save request is sent, before the toast for its result, and
        // the callback must already be set.
        findViewById(R.id.layout_extra).setOnClickListener(v -> {
            saveSettings();
            callback.onSaved();
        });


        findViewById(R.id.iv_edit_license).setOnClickListener(v -> {
            startFragmentWithArgs(LicenceBaseFragment.class, null);
        });
    }

    private void saveSettings() {
        // Mutates the shared DataFetcher.navConfig when one exists; only when it is null is a
        // fresh NavConfig built.
        NavConfig navConfig = DataFetcher.navConfig;
        if (navConfig == null) {
            navConfig = new NavConfig();
        }
        // The argument order (congestion, charge, high-speed-first, avoid-high-speed) must stay in
        // step with loadData's isLeftNav, isTopNav, isBottomNav and isRightNav decoding.
        int navType = NavUtil.resolveNavType(avoidCongestionBox.isChecked(), avoidChargeBox.isChecked(), highSpeedFirstBox.isChecked(), avoidHighSpeedBox.isChecked());

        navConfig.setPreferences(String.valueOf(navType));
        // A checked switch is stored as "0" and an unchecked one as "1"; loadData treats only "0"
        // as on.
        navConfig.setCruiseSwitch(cruiseSwitch.isChecked() ? "0" : "1");

        DataFetcher.saveNavConfig(navConfig, new com.albera.xiaoyaRok.callback.Callback<String>() {
            @Override
            public void onSuccess(String response) {
                CustomToast.showToast("保存成功");
            }

            @Override
            public void onError(String s) {
                CustomToast.showToast("保存失败");
            }
        });
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        settingsView.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        DataFetcher.getNavConfig(new com.albera.xiaoyaRok.callback.Callback<NavConfig>() {
            @Override
            public void onSuccess(NavConfig navConfig) {
                // A preferences string that isn't a decimal integer makes parseInt throw
                // NumberFormatException.
                int navType = Integer.parseInt(navConfig.getPreferences());
                avoidCongestionBox.setChecked(NavUtil.isLeftNav(navType));
                avoidChargeBox.setChecked(NavUtil.isTopNav(navType));
                highSpeedFirstBox.setChecked(NavUtil.isBottomNav(navType));
                avoidHighSpeedBox.setChecked(NavUtil.isRightNav(navType));
                String cruiseSwitchValue = navConfig.getCruiseSwitch();
                cruiseSwitch.setChecked(cruiseSwitchValue.equals("0"));
                settingsView.setVisibility(View.VISIBLE);
                progressView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onError(String response) {
                CustomToast.showToast("获取导航偏好信息失败");
                progressView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_map_setting;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
