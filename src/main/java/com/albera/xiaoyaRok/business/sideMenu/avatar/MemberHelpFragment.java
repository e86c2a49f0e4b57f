/*
 * Shows a member help page with nine collapsible question-and-answer panels and a button that
 * claims membership for the currently connected device. initListener makes this fragment the click
 * handler and seeds each expand button's tag with false. onClick later reads that tag as the
 * panel's open state, so initListener must run before any click. A claim request goes through the
 * SDK manager as an observable bound to the fragment lifecycle. Its result switches between a
 * success panel and a failure panel and retitles the page, and only success sets the finish
 * argument to true.
 */
package com.albera.xiaoyaRok.business.sideMenu.avatar;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.manager.XmlyVipManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

public class MemberHelpFragment extends XYBaseActivityLikeFragment {

    /**
     * Log tag, used only when the exchange call reports a non-zero status.
     */
    public static final String TAG = MemberHelpFragment.class.getSimpleName();

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Starts with the finish argument false; only a successful claim in onClick sets it to
        // true, so leaving before that keeps false.
        setFinishArgs(false);
        // Hides the shared title bar's function icon and label; this page sets no click handler
        // for either.
        findViewSafe(R.id.iv_function).setVisibility(View.GONE);
        findViewSafe(R.id.tv_function).setVisibility(View.GONE);
        setTitleText("巅峰会员帮助中心");


    }

    /**
     * Looks up the title view on every call and casts it to TextView; it is used at start and
     * again after each claim result.
     */
    private void setTitleText(String text) {
        ((TextView) findViewById(R.id.tv_title)).setText(text);
    }

    @Override
    protected void initListener() {
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
        findViewSafe(R.id.btn_expand_1).setOnClickListener(this);
        // The tag is the panel's open flag. False matches a collapsed start, and onClick casts the
        // tag straight to boolean, so every expand button needs it set here.
        findViewSafe(R.id.btn_expand_1).setTag(false);

        findViewSafe(R.id.btn_expand_2).setOnClickListener(this);
        findViewSafe(R.id.btn_expand_2).setTag(false);
        findViewSafe(R.id.btn_expand_3).setOnClickListener(this);
        findViewSafe(R.id.btn_expand_3).setTag(false);
        findViewSafe(R.id.btn_expand_4).setOnClickListener(this);
        findViewSafe(R.id.btn_expand_4).setTag(false);
        findViewSafe(R.id.btn_expand_5).setOnClickListener(this);
        findViewSafe(R.id.btn_expand_5).setTag(false);
        findViewSafe(R.id.btn_expand_6).setOnClickListener(this);
        findViewSafe(R.id.btn_expand_6).setTag(false);
        findViewSafe(R.id.btn_expand_7).setOnClickListener(this);
        findViewSafe(R.id.btn_expand_7).setTag(false);
        findViewSafe(R.id.btn_expand_8).setOnClickListener(this);
        findViewSafe(R.id.btn_expand_8).setTag(false);
        findViewSafe(R.id.btn_expand_9).setOnClickListener(this);
        findViewSafe(R.id.btn_expand_9).setTag(false);

        // The get-VIP and try-again buttons share one case in onClick, so both send the same
        // exchange request.
        findViewSafe(R.id.btn_get_vip).setOnClickListener(this);
        findViewSafe(R.id.btn_ok).setOnClickListener(this);
        findViewSafe(R.id.btn_try_again).setOnClickListener(this);

        // The claim button is visible only when getVipStatus() returns exactly 4; every other
        // status hides it, while try-again stays wired either way.
        findViewSafe(R.id.btn_get_vip).setVisibility(XmlyVipManager.getInstance().getVipStatus() == 4 ? View.VISIBLE
                : View.GONE);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The menu and OK buttons both just close the fragment.
            case R.id.iv_menu_btn:
                finishFragment();
                break;
            case R.id.btn_ok:
                finishFragment();
                break;
            case R.id.btn_try_again:
            case R.id.btn_get_vip:
                // With no current device nothing is sent, and no toast or panel change appears.
                if (QualerixDeviceManager.getInstance().getCurrentDevice() != null) {
                    // The current device is read again here for its id. bindToLifecycle ends the
                    // subscription at the matching lifecycle event, so a late result does not
                    // reach these views.
                    XmlySDKManager.getInstanceForDevice().exchangeVip(QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId
                            ())
                            .compose(bindToLifecycle())
                            .subscribe(integer -> {
                                // A status of 0 is success and shows the success panel. Any other
                                // value, such as 1, shows the failure panel and logs the code.
                                if (integer == 0) {
                                    CustomToast.showToast("领取成功！");
                                    findViewSafe(R.id.rl_vip_get_success).setVisibility(View.VISIBLE);
                                    findViewSafe(R.id.rl_vip_get_failed).setVisibility(View.GONE);
                                    setTitleText("领取成功");
                                    // Only this branch marks the finish argument true.
                                    setFinishArgs(true);
                                } else {
                                    CustomToast.showToast("领取失败！");
                                    findViewSafe(R.id.rl_vip_get_failed).setVisibility(View.VISIBLE);
                                    findViewSafe(R.id.rl_vip_get_success).setVisibility(View.GONE);
                                    setTitleText("领取失败");
                                    Log.d(TAG, "exchange state" + integer);
                                }
                            }, throwable -> {
                                // An error from the observable also takes the failure path, but it
                                // logs nothing because there is no status code.
                                findViewSafe(R.id.rl_vip_get_failed).setVisibility(View.VISIBLE);
                                findViewSafe(R.id.rl_vip_get_success).setVisibility(View.GONE);
                                setTitleText("领取失败");
                                CustomToast.showToast("领取失败！");
                            });
                }
                break;
            // Each expand case toggles one panel. When the tag is true, a click hides ll_qa_N,
            // shows the down arrow and stores false; when it is false, the click does the reverse
            // with the up arrow. For example, btn_expand_3 tagged false makes ll_qa_3 visible,
            // shows the up arrow and stores true.
            case R.id.btn_expand_1:
                if ((boolean) v.getTag()) {
                    findViewSafe(R.id.ll_qa_1).setVisibility(View.GONE);
                    ((ImageView) findViewSafe(R.id.btn_expand_1)).setImageResource(R.drawable.ic_membership_arrow_down);
                    v.setTag(false);
                } else {
                    findViewSafe(R.id.ll_qa_1).setVisibility(View.VISIBLE);
                    ((ImageView) findViewSafe(R.id.btn_expand_1)).setImageResource(R.drawable.ic_membership_arrow_up);
                    v.setTag(true);
                }
                break;
            // Same toggle as btn_expand_1, for ll_qa_2; cases 3 through 9 repeat it with matching
            // numbers.
            case R.id.btn_expand_2:
                if ((boolean) v.getTag()) {
                    findViewSafe(R.id.ll_qa_2).setVisibility(View.GONE);
                    ((ImageView) findViewSafe(R.id.btn_expand_2)).setImageResource(R.drawable.ic_membership_arrow_down);
                    v.setTag(false);
                } else {
                    findViewSafe(R.id.ll_qa_2).setVisibility(View.VISIBLE);
                    ((ImageView) findViewSafe(R.id.btn_expand_2)).setImageResource(R.drawable.ic_membership_arrow_up);
                    v.setTag(true);
                }
                break;
            case R.id.btn_expand_3:
                if ((boolean) v.getTag()) {
                    findViewSafe(R.id.ll_qa_3).setVisibility(View.GONE);
                    ((ImageView) findViewSafe(R.id.btn_expand_3)).setImageResource(R.drawable.ic_membership_arrow_down);
                    v.setTag(false);
                } else {
                    findViewSafe(R.id.ll_qa_3).setVisibility(View.VISIBLE);
                    ((ImageView) findViewSafe(R.id.btn_expand_3)).setImageResource(R.drawable.ic_membership_arrow_up);
                    v.setTag(true);
                }
                break;
            case R.id.btn_expand_4:
                if ((boolean) v.getTag()) {
                    findViewSafe(R.id.ll_qa_4).setVisibility(View.GONE);
                    ((ImageView) findViewSafe(R.id.btn_expand_4)).setImageResource(R.drawable.ic_membership_arrow_down);
                    v.setTag(false);
                } else {
                    findViewSafe(R.id.ll_qa_4).setVisibility(View.VISIBLE);
                    ((ImageView) findViewSafe(R.id.btn_expand_4)).setImageResource(R.drawable.ic_membership_arrow_up);
                    v.setTag(true);
                }
                break;
            case R.id.btn_expand_5:
                if ((boolean) v.getTag()) {
                    findViewSafe(R.id.ll_qa_5).setVisibility(View.GONE);
                    ((ImageView) findViewSafe(R.id.btn_expand_5)).setImageResource(R.drawable.ic_membership_arrow_down);
                    v.setTag(false);
                } else {
                    findViewSafe(R.id.ll_qa_5).setVisibility(View.VISIBLE);
                    ((ImageView) findViewSafe(R.id.btn_expand_5)).setImageResource(R.drawable.ic_membership_arrow_up);
                    v.setTag(true);
                }
                break;
            case R.id.btn_expand_6:
                if ((boolean) v.getTag()) {
                    findViewSafe(R.id.ll_qa_6).setVisibility(View.GONE);
                    ((ImageView) findViewSafe(R.id.btn_expand_6)).setImageResource(R.drawable.ic_membership_arrow_down);
                    v.setTag(false);
                } else {
                    findViewSafe(R.id.ll_qa_6).setVisibility(View.VISIBLE);
                    ((ImageView) findViewSafe(R.id.btn_expand_6)).setImageResource(R.drawable.ic_membership_arrow_up);
                    v.setTag(true);
                }
                break;
            case R.id.btn_expand_7:
                if ((boolean) v.getTag()) {
                    findViewSafe(R.id.ll_qa_7).setVisibility(View.GONE);
                    ((ImageView) findViewSafe(R.id.btn_expand_7)).setImageResource(R.drawable.ic_membership_arrow_down);
                    v.setTag(false);
                } else {
                    findViewSafe(R.id.ll_qa_7).setVisibility(View.VISIBLE);
                    ((ImageView) findViewSafe(R.id.btn_expand_7)).setImageResource(R.drawable.ic_membership_arrow_up);
                    v.setTag(true);
                }
                break;
            case R.id.btn_expand_8:
                if ((boolean) v.getTag()) {
                    findViewSafe(R.id.ll_qa_8).setVisibility(View.GONE);
                    ((ImageView) findViewSafe(R.id.btn_expand_8)).setImageResource(R.drawable.ic_membership_arrow_down);
                    v.setTag(false);
                } else {
                    findViewSafe(R.id.ll_qa_8).setVisibility(View.VISIBLE);
                    ((ImageView) findViewSafe(R.id.btn_expand_8)).setImageResource(R.drawable.ic_membership_arrow_up);
                    v.setTag(true);
                }
                break;
            case R.id.btn_expand_9:
                if ((boolean) v.getTag()) {
                    findViewSafe(R.id.ll_qa_9).setVisibility(View.GONE);
                    ((ImageView) findViewSafe(R.id.btn_expand_9)).setImageResource(R.drawable.ic_membership_arrow_down);
                    v.setTag(false);
                } else {
                    findViewSafe(R.id.ll_qa_9).setVisibility(View.VISIBLE);
                    ((ImageView) findViewSafe(R.id.btn_expand_9)).setImageResource(R.drawable.ic_membership_arrow_up);
                    v.setTag(true);
                }
                break;
        }
    }

    @Override
    public int getContainerLayoutId() {
        // Layout inflated for this screen; it must contain every id looked up above, including all
        // nine btn_expand and ll_qa pairs.
        return R.layout.fra_member_help;
    }
}
