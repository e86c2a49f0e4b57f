/*
 * Adds a bottom bar to the skill detail page that shows which car the skill acts on and lets the
 * user bind, change or unbind it. loadData reads the device's car-account state into token and
 * boundVin, and showCar renders it. A tap on the manage button opens the car list or the
 * CarEditDialog. A car picked in the list returns through onFragmentFinish, and activate sends the
 * request, updating state only when it succeeds.
 */
package com.albera.xiaoyaRok.business.skill.geely;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.skill.SkillDetailFragment;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.api.Geely.GeelyResponse;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;
import com.ximalaya.ting.android.xdeviceframework.util.UiUtil;

/**
 * Detail page of the car-control skill. Its bottom bar shows the car the skill acts on and opens
 * the car list of the car account to bind one (act_skill active 1), or, with a car bound, the
 * CarEditDialog to change or unbind it (active 0).
 */
public class GeelyDetailSkillFragment extends SkillDetailFragment implements IFragmentFinish {

    /**
     * Null until initUi inflates the bar; showCar checks it, so calling it earlier only leaves the
     * text unset.
     */
    private TextView carView;
    /**
     * Car-service login token from loadData; while it is empty, manageCar only shows a toast
     * asking to log in to the car account.
     */
    private String token;
    /**
     * Set only by a successful activate, so after loadData alone it stays null even when boundVin
     * is set; it is handed to the car list as the current car.
     */
    private GeelyResponse boundCar;
    /**
     * Vin of the bound car, or null when none; it picks the bar text and whether manageCar opens
     * the list directly or the edit dialog.
     */
    private String boundVin;

    public static GeelyDetailSkillFragment newInstance(DeviceSkillResponseBean.SkillsBean skillsBean) {
        Bundle args = new Bundle();
        GeelyDetailSkillFragment fragment = new GeelyDetailSkillFragment();
        args.putSerializable("ARG_SKILL_BEAN", skillsBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
        // Inflated without attaching so the RelativeLayout params below can be set first; they
        // only take effect if mContainerView is a RelativeLayout.
        View bottomContainer = LayoutInflater.from(mContext)
                .inflate(R.layout.layout_geely_detail_bottom, ((ViewGroup) mContainerView), false);
        RelativeLayout.LayoutParams lp =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = UiUtil.dp2px(mContext, 12);
        lp.leftMargin = UiUtil.dp2px(mContext, 16);
        lp.rightMargin = UiUtil.dp2px(mContext, 16);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomContainer.setLayoutParams(lp);
        carView = (TextView) bottomContainer.findViewById(R.id.tv_geely_car);
        bottomContainer.findViewById(R.id.tv_geely_manage).setOnClickListener(v -> manageCar());
        ((ViewGroup) mContainerView).addView(bottomContainer);
    }

    @Override
    protected void loadData() {
        super.loadData();
        // bindToLifecycle drops the reply once the fragment's lifecycle ends. On error the bar
        // still renders from the state it already holds, which at first is "no car bound". Only
        // active 1 counts as bound; any other value discards the vin.
        XmlySDKManager.getInstanceForDevice().getGeelyXmInfo().compose(bindToLifecycle()).subscribe(info -> {
            token = info.getToken();
            boundVin = info.getActive() == 1 ? info.getVin() : null;
            showCar();
        }, e -> showCar());
    }

    private void showCar() {
        if (carView != null) {
            // Shows "no car bound" for a null or empty vin, else "car bound: " followed by the
            // vin.
            carView.setText(TextUtils.isEmpty(boundVin) ? "未绑定车辆" : "已绑定车辆：" + boundVin);
        }
    }

    private void manageCar() {
        if (TextUtils.isEmpty(token)) {
            CustomToast.showToast("请先登录车辆账号");
            return;
        }
        if (TextUtils.isEmpty(boundVin)) {
            openCarList();
            return;
        }
        // With a car bound, unbinding sends active 0 with no car, changing reopens the list, and
        // cancel leaves everything as it is.
        new CarEditDialog(getActivity(), new CarEditDialog.GeelyUnbindCallBack() {
            @Override
            public void onUnbindCar() {
                activate(null, 0);
            }

            @Override
            public void onChangeCar() {
                openCarList();
            }

            @Override
            public void onCancel() {
            }
        }).show();
    }

    private void openCarList() {
        GeelyCarListFragment fragment = GeelyCarListFragment.newInstance(token, boundCar);
        // Registering this fragment as the finish listener is what routes the chosen car back into
        // onFragmentFinish.
        fragment.setFragmentFinishListener(this);
        addFragment(fragment);
    }

    /**
     * The car list hands back the chosen car.
     */
    @Override
    public void onFragmentFinish(Class<?> cls, Object... args) {
        // Any reply other than a GeelyResponse first argument from the car list is ignored, so no
        // request is sent.
        if (cls == GeelyCarListFragment.class && args != null && args.length > 0 && args[0] instanceof GeelyResponse) {
            activate((GeelyResponse) args[0], 1);
        }
    }

    /**
     * Binds (active 1) the car to the skill of the current device, or unbinds (active 0) it.
     */
    private void activate(GeelyResponse car, int active) {
        GeelyXmRequestBody body = new GeelyXmRequestBody();
        body.setDevice_id(DeviceManager.getInstance().getCurrentDeviceId());
        body.setActive(active);
        if (car != null) {
            body.setOpen_car_id(car.getOpen_car_id());
            body.setVin(car.getVin());
        }
        XmlySDKManager.getInstanceForDevice().sendGeelyXm(body).compose(bindToLifecycle()).subscribe(r -> {
            // State changes only on success; on failure the toast reports that the bind or unbind
            // failed, and the bar keeps showing the old car.
            boundCar = car;
            boundVin = car == null ? null : car.getVin();
            showCar();
            CustomToast.showToast(active == 1 ? "绑定成功" : "解绑成功");
        }, e -> CustomToast.showToast(active == 1 ? "绑定失败" : "解绑失败"));
    }
}
