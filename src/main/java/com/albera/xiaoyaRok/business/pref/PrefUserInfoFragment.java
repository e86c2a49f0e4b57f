/*
 * Collects sex, age band and whether there is a child with its age, then uploads them as a user
 * portrait. It returns to XYMainActivity whether the upload succeeds or fails. Each section's
 * selection change re-checks whether the next button may be enabled. Finishing with completed true
 * also posts ConnectDeviceCompleteEvent on EventBus.
 */
package com.albera.xiaoyaRok.business.pref;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.business.productSelect.ProductActivity;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;

public class PrefUserInfoFragment extends XYBaseActivityLikeFragment {

    @Override
    protected View getLoadingView() {
        return View.inflate(getActivity(),R.layout.view_loading_transparent,null);
    }

    @BindView(R.id.section_sex)
    PrefUserInfoSectionLayout mSectionSex;
    @BindView(R.id.section_age)
    PrefUserInfoSectionLayout mSectionAge;
    @BindView(R.id.section_children)
    PrefUserInfoSectionLayout mSectionChildren;
    @BindView(R.id.tv_next)
    TextView mTvNext;

    @Override
    protected void initUi(Bundle savedInstanceState) {
        // Single choice with two columns. Index 0 must stay the male option, because
        // submitUserInfo reads it by index.
        mSectionSex.setSubtitle("我的性别").setSpanCount(2).setSingleChoice(true)
                .setData(Arrays.asList(
                        new PrefUserInfoSectionLayout.Tag.Simple("♂ 我是帅哥"),
                        new PrefUserInfoSectionLayout.Tag.Simple("♀ 我是美女")
                )).setOnSelectedChangeListener(index -> updateNextEnabled());

        // The second argument is the value uploaded as the age; the first is only the label.
        mSectionAge.setSubtitle("我的年龄").setSpanCount(3).setSingleChoice(true)
                .setData(Arrays.asList(
                        new PrefUserInfoSectionLayout.Tag.Simple("00后", "00"),
                        new PrefUserInfoSectionLayout.Tag.Simple("95后", "95"),
                        new PrefUserInfoSectionLayout.Tag.Simple("90后", "90"),
                        new PrefUserInfoSectionLayout.Tag.Simple("80后", "80"),
                        new PrefUserInfoSectionLayout.Tag.Simple("70后", "70"),
                        new PrefUserInfoSectionLayout.Tag.Simple("其他", "else")
                )).setOnSelectedChangeListener(index -> updateNextEnabled());

        // Whether this section is expanded is itself uploaded as isParent. A child option counts only
        // while it is expanded.
        mSectionChildren.setSubtitle("家有宝宝").setSpanCount(3).setSingleChoice(true)
        .setSelectable(true).setData(Arrays.asList(
                new PrefUserInfoSectionLayout.Tag.Simple("孕期", "-1"),
                new PrefUserInfoSectionLayout.Tag.Simple("0~2岁", "0-2"),
                new PrefUserInfoSectionLayout.Tag.Simple("3~6岁", "3-6"),
                new PrefUserInfoSectionLayout.Tag.Simple("7~10岁", "7-10"),
                new PrefUserInfoSectionLayout.Tag.Simple("11~14岁", "11-14"),
                new PrefUserInfoSectionLayout.Tag.Simple("其他", "else")
        )).setOnSelectedChangeListener(index -> updateNextEnabled());
        // Posting defers the collapse until after the current setup has run, so the section starts
        // collapsed and isParent begins false.
        mSectionChildren.postDelayed(() -> mSectionChildren.setExpanded(false,0), 0);

        mTvNext.setOnClickListener(v -> submitUserInfo());
    }

    private void updateNextEnabled() {
        // Sex and age must both be chosen. While the children section is expanded, a child option
        // is also required. Example: sex and age picked with children collapsed enables next;
        // expanding it without a choice disables next again.
        boolean enabled = !mSectionSex.getDataSelected().isEmpty()
                && !mSectionAge.getDataSelected().isEmpty()
                && (!mSectionChildren.getExpanded()
                || (mSectionChildren.getExpanded() && !mSectionChildren.getDataSelected().isEmpty()));
        mTvNext.setEnabled(enabled);
    }

    private void submitUserInfo() {
        // Any index other than 0 is sent as not male.
        boolean isMale = mSectionSex.getRvRadioCurIndex() == 0;
        // Relies on an age being selected, which updateNextEnabled requires before next can be
        // tapped.
        String age = mSectionAge.getRvRadioCurData().getValue();
        boolean isParent = mSectionChildren.getExpanded();
        // While collapsed, an empty string is sent and any earlier child choice is ignored.
        String childGeneration = mSectionChildren.getExpanded()? mSectionChildren.getRvRadioCurData().getValue() : "";
        XmlySDKManager.getInstanceForDevice().uploadUserPortrait(isMale,age,isParent,childGeneration)
                .compose(bindToLifecycle())
                .compose(applyLoadingTwoState())
                .subscribe(ms -> {
            CustomToast.showToast("上传成功");
            returnToMain();
        },e -> {
            CustomToast.showToast("上传失败");
            returnToMain();
        });
    }

    private void returnToMain() {
        ActivityUtil.startActivity(getContext(), XYMainActivity.class);
        // Passing true makes the override below post the completion event.
        finishFragment(true);
    }

    @Override
    protected void finishFragment(boolean completed) {
        // The base finish runs first; the event is posted only for a completed flow.
        super.finishFragment(completed);
        if (completed) {
            EventBus.getDefault().post(new ProductActivity.ConnectDeviceCompleteEvent());
        }
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_pref_user_info;
    }

    @Override
    protected void initListener() {

    }

}
