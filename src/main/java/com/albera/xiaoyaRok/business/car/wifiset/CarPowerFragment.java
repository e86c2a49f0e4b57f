/*
 * Runs the first step of car-device setup: it shows how to power the device and what its indicator
 * should do, with a help dialog. A tap on the set-network area opens CarWiFiSelectFragment and
 * passes on the connect type and device type it received, under the same argument keys. Loading
 * also starts location-based FM loading in LocationManager and, when no user id is stored, fetches
 * user info. Device type 1 or 2 picks the title, help layout and picture. Back closes the whole
 * activity rather than returning to an earlier fragment.
 */
package com.albera.xiaoyaRok.business.car.wifiset;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.manager.AccountManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.map.LocationManager;
import com.albera.xiaoyaRok.util.PermissionUtil;
import com.albera.xiaoyaRok.util.XmlyTokenUtil;
import com.albera.xiaoyaRok.view.DeviceStateHelpDialog;
import com.ximalaya.ting.android.xdeviceframework.manager.ImageManager;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;
import com.ximalaya.xiaoya.usertracker.UserTracking;

public class CarPowerFragment extends XYBaseActivityLikeFragment {

    private FrameLayout setNetworkLayout;
    private TextView titleView;
    private TextView tipView;
    private ImageView lightImage;
    private DeviceStateHelpDialog helpDialog;
    /**
     * Defaults to an empty string, but if the Bundle lacks EXTRA_CONNECT_TYPE, onCreate sets it to
     * null, and that null is forwarded unchanged.
     */
    private String connectType = "";
    /**
     * Picks the layout in initUi and is forwarded to the next step. It is 0 when absent, which
     * matches no case.
     */
    private int deviceType;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                closePage();
                break;
            case R.id.tv_help:
                // helpDialog exists only for device types 1 and 2, so help does nothing otherwise.
                // The isShowing check stops a second tap from showing the dialog twice.
                if (helpDialog != null && !helpDialog.isShowing()) {
                    helpDialog.show();
                    new UserTracking("connect_power").withItem("help").trackEvent("click");
                }
                break;
            case R.id.fl_set_network:
                // Uses the same keys this fragment's onCreate reads, so the values pass down the
                // setup steps unchanged.
                Bundle bundle = new Bundle();
                bundle.putString("EXTRA_CONNECT_TYPE", connectType);
                bundle.putInt("deviceTypeKey", deviceType);
                startFragmentWithArgs(CarWiFiSelectFragment.class, bundle);
                new UserTracking("connect_power").withItem("connect_fm").trackEvent("click");
                new UserTracking("connect_hotspot").withPrevPage("connect_power").withPrevItem("connect_fm").trackEvent("pageView");
                break;
        }
    }

    @Override
    protected void initListener() {
        // Relies on initUi having already assigned setNetworkLayout.
        setNetworkLayout.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        LocationManager.getInstance().locateAndLoadFms();
        // User info is fetched only when no user id is cached; the id stored is the signed-in
        // user's uid, whose info this is. The avatar is stored under the key "avatar".
        if (AccountManager.getUserId() == null) {
            XmlySDKManager.getInstanceForDevice().getUserInfo().compose(bindToLifecycle())
                    .subscribe(userInfo -> {
                        AccountManager.setUserId(XmlyTokenUtil.getToken().getUid());
                        //加载avatar
                        ImageManager.from(mContext).downloadBitmap(userInfo.getAvatarUrl(), (s, bitmap) -> {
                            ImageManager.from(mContext).put("avatar", bitmap);
                        });
                    });

        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_car_power;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        setNetworkLayout = findViewSafe(R.id.fl_set_network);
        titleView = findViewSafe(R.id.tv_title);
        tipView = (TextView) findViewById(R.id.tv_tip);
        lightImage = (ImageView) findViewById(R.id.pic_light);
        tipView.setText(Html.fromHtml("帮我接通电源，等待 <b>橙色指示灯旋转</b><br>设备处于待配置状态"));
        findViewSafe(R.id.iv_back).setOnClickListener(this);
        findViewSafe(R.id.tv_help).setOnClickListener(this);
        // deviceType must already have been read from the arguments in onCreate for this switch to
        // pick a layout. The default case leaves the title, picture and helpDialog unset.
        switch (deviceType) {
            case 1:
                titleView.setText(R.string.car_wifi_connect1);
                View powerHelpView = LayoutInflater.from(mContext).inflate(R.layout.dialog_car_power_help, null);
                helpDialog = new DeviceStateHelpDialog(getContext(), powerHelpView);
                lightImage.setImageResource(R.drawable.product_car_large);
                break;
            case 2:
                titleView.setText(R.string.hella_wifi_connect1);
                View helpView = LayoutInflater.from(mContext).inflate(R.layout.dialog_hella_power_help, null);
                helpDialog = new DeviceStateHelpDialog(getContext(), helpView);
                lightImage.setImageResource(R.drawable.hella_large_step1);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returning true marks the back press as handled, so no fragment is popped; the activity
        // closes instead.
        closePage();
        return true;
    }

    private void closePage() {
        getActivity().finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarManager.setStatusBarColor(getWindow(), true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            connectType = bundle.getString("EXTRA_CONNECT_TYPE");
            deviceType = bundle.getInt("deviceTypeKey");
        }

        // Starts the permission request from the hosting activity as soon as this page is created.
        PermissionUtil.requestPermissions(getActivity());
    }
}
