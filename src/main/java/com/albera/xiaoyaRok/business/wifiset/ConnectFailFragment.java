/*
 * Connection-failed page with quit, retry and help actions. Quit and the back icon leave the same
 * way: when the activity is the task root, ActivityUtil returns to home; otherwise the activity
 * finishes. Retry clears the host activity's fragment stack, and more help opens
 * ConnectFailHelpFragment. initUi also posts a delayed pass that scales four views to the screen
 * height.
 */
package com.albera.xiaoyaRok.business.wifiset;

import android.os.Bundle;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.ViewUtil;
import com.ximalaya.ting.android.xdeviceframework.util.BaseUtil;
import com.ximalaya.xiaoya.usertracker.UserTracking;

public class ConnectFailFragment extends XYBaseActivityLikeFragment {
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_quit:
                // No break: after logging the exit click, quit falls into the back case and leaves
                // the same way.
                new UserTracking("connect_failed").withItem("exit").trackEvent("click");
            case R.id.iv_back:
                if (getActivity().isTaskRoot()) {
                    ActivityUtil.returnToHome(getActivity(), false);
                } else {
                    getActivity().finish();
                }
                break;
            case R.id.tv_more_help:
                startFragment(ConnectFailHelpFragment.class, 0, 0);
                new UserTracking("connect_failed").withItem("more_help").trackEvent("click");
                new UserTracking("connect_failed_help").withPrevPage("connect_failed").withPrevItem("more_help").trackEvent("pageView");
                break;
            case R.id.btn_reconnect:
                new UserTracking("connect_failed").withItem("again").trackEvent("click");
                ((XYBaseActivity) getActivity()).clearFragmentStacks();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_connect_fail;
    }

    @Override
    protected void initUi(Bundle bundle) {
        findView(R.id.btn_reconnect).setOnClickListener(this);
        findView(R.id.btn_quit).setOnClickListener(this);
        findView(R.id.tv_more_help).setOnClickListener(this);
        findView(R.id.iv_back).setOnClickListener(this);
        // Posted to the container with a 25 ms delay, so scaling runs after initUi returns rather
        // than inside it.
        mContainerView.postDelayed(() -> adjustLayout(), 25);
    }

    // Scales the views relative to a 667dp reference screen height
    private void adjustLayout() {
        // Screen height in pixels is converted to dp. For example, a 1334 px screen at density 2.0
        // is 667 dp, giving ratio 1.0 and leaving the views unchanged, while an 800 dp screen
        // gives about 1.2 and enlarges them.
        int screenHeight = BaseUtil.getScreenHeight(mContext);
        float dp = BaseUtil.px2dip(mContext, screenHeight);
        float ratio = dp / 667;
        ViewUtil.scaleView(findView(R.id.l_advices), ratio, true, false);
        ViewUtil.scaleView(findView(R.id.iv_error), ratio, false, false);
        ViewUtil.scaleView(findView(R.id.tv_more_help), ratio, true, false);
        ViewUtil.scaleView(findView(R.id.ll_action), ratio, true, false);
    }
}
