/*
 * First step of adding a speaker: it asks for permissions when created, starts location when data
 * loads, and shows a title, picture and tip whose wording depends on mode. The set-network button
 * opens ConnectBluFragment and logs a click plus a page view for the next page. The help text
 * opens a device-state dialog. The back icon and the system back key both go through exitOrLogout,
 * which finishes the host activity, or, when that activity is the task root, asks before logging
 * the account out.
 */
package com.albera.xiaoyaRok.business.wifiset;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.manager.AccountManager;
import com.albera.xiaoyaRok.manager.map.LocationManager;
import com.albera.xiaoyaRok.util.PermissionUtil;
import com.albera.xiaoyaRok.util.StatusBarUtil;
import com.albera.xiaoyaRok.view.DeviceStateHelpDialog;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;
import com.ximalaya.xiaoya.usertracker.UserTracking;

public class AddBluFragment extends XYBaseActivityLikeFragment {
    private static final String TAG = AddBluFragment.class.getSimpleName();
    /**
     * The default 0 picks the first-connection title, image and tip in initUi; any other value
     * picks the reset-network set.
     */
    private int mode = 0;
    private TextView titleView;
    private DeviceStateHelpDialog helpDialog;
    private FrameLayout networkButton;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PermissionUtil.requestPermissions(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_set_network:
                startFragment(ConnectBluFragment.class, 0, 0);
                new UserTracking("add_voice_box").withItem("connect_bluetooth").trackEvent("click");
                new UserTracking("connect_bluetooth").withPrevPage("add_voice_box").withPrevItem("connect_bluetooth").trackEvent("pageView");
                break;
            case R.id.tv_power_error:
                // The null check covers a click before initUi has built the dialog; the isShowing
                // check stops a second tap from re-showing it and logging a duplicate help click.
                if (helpDialog != null && !helpDialog.isShowing()) {
                    helpDialog.show();
                    new UserTracking("add_voice_box").withItem("help").trackEvent("click");
                }
                break;
            case R.id.iv_back:
                exitOrLogout();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {
        networkButton.setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        LocationManager.getInstance().startLocation();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_add_blu;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        StatusBarUtil.setStatusBar(getActivity());
        networkButton = (FrameLayout) findView(R.id.fl_set_network);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText(mode == 0 ? R.string.wifi_connect1 : R.string.wifi_connect4);

        ImageView imageView = (ImageView) findView(R.id.pic_light);
        imageView.setImageResource(mode == 0 ? R.drawable.iv_xiaoya_big : R.drawable.iv_xiaoya_click);

        TextView tipView = (TextView) findView(R.id.tv_tip);
        tipView.setText(mode == 0 ? R.string.wifi_device_title : R.string.wifi_device_title_reset_network);

        View errorView = findView(R.id.tv_power_error);
        errorView.setOnClickListener(this);

        findView(R.id.iv_back).setOnClickListener(this);

        helpDialog = new DeviceStateHelpDialog(getContext());
    }

    private void exitOrLogout() {
        // When this activity is the task root, finishing it leaves nothing to return to, so the
        // user is offered logout instead; the cancel action does nothing beyond closing the
        // dialog.
        if (getActivity().isTaskRoot()) {
            DialogBuilder dialogBuilder = new DialogBuilder(getActivity());
            // Touches outside cannot dismiss the dialog, so the user has to pick one of the two
            // buttons.
            dialogBuilder.setOutsideTouchCancel(false);
            dialogBuilder.setTitleVisibility(false)
                    .setMessage("已经无路可退了，再返回就要退出当前账号了。")
                    .setCancelBtn("取消", () -> {

                    })
                    .setOkBtn("确认退出", () -> {
                        AccountManager.logout(getActivity());
                    })
                    .showConfirm();
        } else {
            getActivity().finish();
        }
    }

    @Override
    public boolean onBackPressed() {
        exitOrLogout();
        // Always returns true, reporting the back press as handled by exitOrLogout.
        return true;
    }

    /**
     * Takes effect only if called before initUi, because mode is read only there to choose the
     * texts and image.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
