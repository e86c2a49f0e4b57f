/*
 * Lets the user pick one of three device cards, then starts NetSetActivity with the new-task flag
 * and a bundle that describes the choice, logging tracking events along the way. onClick stores
 * the card as selectedType (0, 1 or 2) and calls onCardSelected, which goes through
 * dispatchSelection to either the mini network setup or the connect flow. The close icon finishes
 * the activity, or, when the activity is the task root, asks for confirmation before logging out.
 * loadData starts a location lookup through LocationManager.
 */
package com.albera.xiaoyaRok.business.productSelect;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.wifiset.NetSetActivity;
import com.albera.xiaoyaRok.manager.AccountManager;
import com.albera.xiaoyaRok.manager.map.LocationManager;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;
import com.ximalaya.xiaoya.usertracker.UserTracking;

public class ProductFragment extends XYBaseActivityLikeFragment {

    private boolean addDevice = false;
    /**
     * -1 means no card has been chosen yet; dispatchSelection treats it, like 0, as the mini
     * device.
     */
    private int selectedType = -1;

    /**
     * Each card click sets selectedType before dispatching, because dispatchSelection reads the
     * field rather than a parameter.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                handleClose();
                break;
            case R.id.card_mini:
                selectedType = 0;
                onCardSelected();
                new UserTracking("add_device")
                        .withItem("mini")
                        .trackEvent("click");

                break;
            case R.id.card_car:
                selectedType = 1;
                onCardSelected();
                new UserTracking("add_device")
                        .withItem("car")
                        .trackEvent("click");
                break;
            case R.id.card_hella:
                selectedType = 2;
                onCardSelected();
                new UserTracking("add_device")
                        .withItem("mini")
                        .trackEvent("click");
                break;
        }
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {

        findViewSafe(R.id.card_car).setOnClickListener(this);
        findViewSafe(R.id.card_mini).setOnClickListener(this);
        findViewSafe(R.id.card_hella).setOnClickListener(this);
        findViewSafe(R.id.iv_close).setOnClickListener(this);

        findViewSafe(R.id.tv_show_tips).setOnClickListener(v -> {
            new ProductTipsDialog(v.getContext()).show();
        });

        // The cast assumes card_mini is a CardView. On API 21 and later the card's content may
        // draw beyond its rounded outline; older versions instead drop the mini image's top margin
        // to zero.
        CardView cvMini = (CardView) findViewById(R.id.card_mini);
        if (Build.VERSION.SDK_INT >= 21) {
            //不按轮廓裁剪卡片内容
            cvMini.setClipToOutline(false);
        } else {
            ImageView imgMini = (ImageView) findViewById(R.id.iv_xiaoya_mini);
            // Requires iv_xiaoya_mini to sit in a RelativeLayout, or the cast throws.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)imgMini.getLayoutParams();
            params.topMargin = 0;
            imgMini.setLayoutParams(params);

        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {
        LocationManager.getInstance().locateAndLoadFms();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_product;
    }

    /**
     * 点击关闭按钮
     */
    private void handleClose() {

        // When this activity is the task root, a dialog that cannot be dismissed by an outside
        // touch asks before calling AccountManager.logout, and cancelling does nothing. Otherwise
        // the activity simply finishes.
        if (getActivity().isTaskRoot()) {
            DialogBuilder builder = new DialogBuilder(getActivity());
            builder.setOutsideTouchCancel(false);
            builder.setTitleVisibility(false)
                    .setMessage("已经无路可退了，再返回就要退出当前账号了。")
                    .setCancelBtn("取消", () -> {
                    })
                    .setOkBtn("确认退出", () -> AccountManager.logout(getActivity()))
                    .showConfirm();
        } else {
            getActivity().finish();
        }

    }

    /**
     * 卡片选中
     */
    private void onCardSelected(){

        dispatchSelection();
    }

    /**
     * Returns early when the fragment has no activity. It then maps selectedType: 1 and 2 go to
     * openConnectFlow with that value, and anything else, including the initial -1, goes to
     * openMiniNetSet.
     */
    public void dispatchSelection() {
        if (getActivity() == null) {
            return;
        }
        if (selectedType == 1){
            openConnectFlow(1);
        } else if (selectedType == 2){
            openConnectFlow(2);
        } else {
            openMiniNetSet();
        }
    }

    /**
     * Sends deviceTypeKey 0 and addBluType false to NetSetActivity, then logs the add_voice_box
     * page view with add_device as the previous page.
     */
    private void openMiniNetSet() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("addBluType", false);
        bundle.putInt("deviceTypeKey", 0);
        ActivityUtil.startActivityWithFlags(mContext, NetSetActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        new UserTracking("add_voice_box")
                .withPrevPage("add_device")
                .withPrevItem("mini")
                .trackEvent("pageView");

    }

    /**
     * Unlike the mini path, this passes EXTRA_CONNECT_TYPE "init" and the given device type (1 or
     * 2) as deviceTypeKey.
     */
    private void openConnectFlow(int type) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_CONNECT_TYPE", "init");
        bundle.putInt("deviceTypeKey", type);
        ActivityUtil.startActivityWithFlags(mContext, NetSetActivity.class, bundle, Intent.FLAG_ACTIVITY_NEW_TASK);
        new UserTracking("connect_power")
                .withPrevPage("add_device")
                .withPrevItem("car")
                .trackEvent("pageView");

    }

    public void setAddDevice(boolean addDevice) {
        this.addDevice = addDevice;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Sets the window's status bar color through StatusBarManager as soon as the fragment is
        // created.
        StatusBarManager.setStatusBarColor(getWindow(), true);
    }
}
