/*
 * Shows one skill's details from the SkillsBean passed in the arguments: icon, developer, name,
 * description and sample phrases. It also offers a button that enables or disables the skill. A
 * tap calls SkillManager to open or close the skill. On success it flips the button, updates
 * mStatus and hands the skill id to setFinishArgs, which lets the list screen toggle its copy. Two
 * fixed skill ids get extras. One shows the tv_function entry leading to the clock list. The other
 * replaces the button with a device switch that sends commands through DeviceManager and is kept
 * in step by HellaFMLauncherState events. Subclasses change the loading view and the openClockList
 * target.
 */
package com.albera.xiaoyaRok.business.skill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.SkillDetailAdapter;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.business.skill.clock.ClockListFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.SkillManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.ChannelMessageDispatcher;
import com.albera.xiaoyaRok.model.FMLauncherBean;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.glide.GlideCircleTransform;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkillDetailFragment extends XYBaseActivityLikeFragment {
    public static final String LOG_TAG = SkillDetailFragment.class.getSimpleName();
    private RecyclerView mRecyclerView;
    private SkillDetailAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Read from the arguments only while null, so a second initUi reuses the bean already held.
     */
    private DeviceSkillResponseBean.SkillsBean mSkillsBean = null;
    /**
     * 1 means enabled and 0 disabled, as in the button comment below. It starts at 1 until initUi
     * copies the bean's status. toggleSkillStatus decides its action from this value, not from the
     * bean.
     */
    private int mStatus = 1;
    /**
     * Protected so subclasses can hide or relabel the function entry after initUi.
     */
    protected TextView mFunctionTextView;
    private Switch mDeviceSwitch;
    /**
     * Kept as a field so the same listener can be detached and reattached around setChecked calls
     * made by code.
     */
    private CompoundButton.OnCheckedChangeListener mDeviceSwitchListener;

    public static SkillDetailFragment newInstance(DeviceSkillResponseBean.SkillsBean skillsBean) {
        Bundle args = new Bundle();
        SkillDetailFragment fragment = new SkillDetailFragment();
        args.putSerializable("ARG_SKILL_BEAN", skillsBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * None of these three return a custom view for loading, error or empty states.
     * BluetoothDetailFragment overrides the loading view.
     */
    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected View getNetworkErrorView() {
        return null;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        if (mSkillsBean == null) {
            mSkillsBean = (DeviceSkillResponseBean.SkillsBean) getArguments().getSerializable("ARG_SKILL_BEAN");
        }

        initTitle();

        // Only mStatus changes after a toggle. The bean keeps its original status, which the
        // success handlers compare against.
        mStatus = mSkillsBean.getStatus();

        ImageView ivThumb = findViewSafe(R.id.iv_skill_icon);
        Glide.with(XYApplication.getMyApplicationContext())
                .load(mSkillsBean.getIcon())
                .apply(new RequestOptions().transform(new GlideCircleTransform(getContext()))
                        .placeholder(R.drawable.ic_skill_default))
                .into(ivThumb);

        ((TextView) findViewSafe(R.id.tv_skill_subtitle)).setText(String.format("开发者：%s", mSkillsBean.getAccountName()));
        ((TextView) findViewSafe(R.id.tv_skill_title)).setText(mSkillsBean.getSkillName());
        // The initial text, colour and background all come from the bean's status. Status 0 gives
        // "启用" in orange on the orange-stroked background. Any other status gives "禁用" in dark
        // grey.
        TextView switchBtn = findViewSafe(R.id.tv_skill_switch);
        // 状态0：已禁用，按钮显示启用；状态1：已启用，按钮显示禁用
        switchBtn.setText((mSkillsBean.getStatus() == 0) ? "启用" : "禁用");
        switchBtn.setTextColor((mSkillsBean.getStatus() == 0) ? getResources().getColor(R.color.orange) : getResources().getColor(R.color.color_333333));
        switchBtn.setBackground((mSkillsBean.getStatus() == 0) ? getResources().getDrawable(R.drawable.btn_white_stroke_orange_r_15) : getResources().getDrawable(R.drawable.btn_white_stroke_r_15));

        ((TextView) findViewSafe(R.id.tv_skill_description)).setText(mSkillsBean.getDescription());
        // A skillProperty of 1 hides the enable/disable button entirely.
        findViewSafe(R.id.tv_skill_switch).setVisibility(mSkillsBean.getSkillProperty() == 1 ? View.GONE : View.VISIBLE);

        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new SkillDetailAdapter(getActivity());
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setData(mSkillsBean.getSampleWords());
        // 闹钟显示，写死
        (findViewById(R.id.tv_function)).setVisibility("R05A20771E99463ABEBCDFDDE34B07E2".equals(mSkillsBean.getSkillId()) ? View.VISIBLE : View.GONE);
        // Looked up after its visibility is set, so a subclass's later changes override the
        // skill-id rule.
        mFunctionTextView = ((TextView) findViewById(R.id.tv_function));

        // 负离子开关
        if ("REDE188BECB74251AD6CE65ECE8A888C".equals(mSkillsBean.getSkillId())) {
            // Assigned only for this skill id. For every other skill it stays null, which
            // getAirState checks before touching it.
            mDeviceSwitch = findViewSafe(R.id.switch_device);
            mDeviceSwitch.setVisibility(View.VISIBLE);
            switchBtn.setVisibility(View.GONE);
            mDeviceSwitchListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    sendDeviceSwitchCommand(isChecked ? "open" : "close");
                }
            };
            // The listener is attached before the state query. getAirState detaches it around its
            // own changes, so the device's reply does not echo back as a command.
            setDeviceSwitchListenerEnabled(true);

            // Both callbacks are empty. The switch is updated only when a HellaFMLauncherState
            // event reaches getAirState.
            DeviceManager.getInstance().queryFmAnionState(new Callback() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onError(String message) {
                }
            });
        }
    }

    private void initTitle() {
        findViewSafe(R.id.iv_function).setVisibility(View.GONE);
        ((TextView) findViewSafe(R.id.tv_title)).setText(mSkillsBean.getSkillName());
    }

    @Override
    protected void initListener() {
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
        findViewSafe(R.id.tv_skill_switch).setOnClickListener(this);
        findViewSafe(R.id.tv_function).setOnClickListener(this);
    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_skill_detail;
    }

    @Override
    public void onClick(View v) {
        // Separate ifs rather than else-ifs, but each view id matches at most one branch.
        if (v.getId() == R.id.iv_menu_btn) {
            finish();
        }

        if (v.getId() == R.id.tv_skill_switch) {
            toggleSkillStatus();
        }
        if (v.getId() == R.id.tv_function) {
            openClockList();
        }
    }

    /**
     * Hook for the tv_function tap that subclasses override to open a different screen.
     */
    protected void openClockList() {
        addFragment(ClockListFragment.newInstance());
    }

    private void toggleSkillStatus() {
        if (mSkillsBean == null) {
            LogUtil.info(LOG_TAG, "switchSkill: mSkillsBean==null");
            return;
        }

        // mStatus 1 closes the skill. Any other value, including 0, opens it.
        if (mStatus == 1) {
            disableSkill();
        } else {
            enableSkill();
        }
    }

    private void enableSkill() {
        SkillManager.getInstance().openSkill(mSkillsBean.getSkillId(), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                TextView switchBtn = findViewSafe(R.id.tv_skill_switch);
                // Flips whichever label is showing rather than deriving it from mStatus, so the
                // text follows the number of successful calls.
                switchBtn.setText(switchBtn.getText().equals("启用") ? "禁用" : "启用");
                switchBtn.setTextColor(getResources().getColor(R.color.color_333333));
                switchBtn.setBackground(getResources().getDrawable(R.drawable.btn_white_stroke_r_15));
                mStatus = 1;
                // The list hears of the skill only when its state differs from the one it shows.
                setFinishArgs(mStatus != mSkillsBean.getStatus() ? mSkillsBean.getSkillId() : null);
                CustomToast.showToast("开启技能成功");
            }

            @Override
            public void onError(String errorMsg) {
                CustomToast.showToast("open failed");
            }
        });
    }

    private void disableSkill() {
        SkillManager.getInstance().closeSkill(mSkillsBean.getSkillId(), new Callback<Object>() {
            @Override
            public void onSuccess(Object data) {
                TextView switchBtn = findViewSafe(R.id.tv_skill_switch);
                switchBtn.setText(switchBtn.getText().equals("启用") ? "禁用" : "启用");
                switchBtn.setTextColor(getResources().getColor(R.color.orange));
                switchBtn.setBackground(getResources().getDrawable(R.drawable.btn_white_stroke_orange_r_15));
                mStatus = 0;
                // Example: the bean shows status 1. Disabling sets mStatus to 0, so the id is
                // passed. Enabling again sets 1, which equals the bean's status, so null is passed
                // and the list is not toggled back.
                setFinishArgs(mStatus != mSkillsBean.getStatus() ? mSkillsBean.getSkillId() : null);
                CustomToast.showToast("关闭技能成功");
            }

            @Override
            public void onError(String errorMsg) {
                CustomToast.showToast("close failed");
            }
        });
    }

    /**
     * With the listener detached, setChecked changes the switch without sending a command to the
     * device.
     */
    private void setDeviceSwitchListenerEnabled(boolean enable) {
        if (enable) {
            mDeviceSwitch.setOnCheckedChangeListener(mDeviceSwitchListener);
        } else {
            mDeviceSwitch.setOnCheckedChangeListener(null);
        }
    }

    /**
     * Receives "open" or "close" from the switch listener. Success needs no action because the
     * switch already shows the new state.
     */
    private void sendDeviceSwitchCommand(String command) {
        DeviceManager.getInstance().switchAnion(command, new Callback() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(String errorMsg) {
                // 发送失败时恢复开关状态，不触发监听
                setDeviceSwitchListenerEnabled(false);
                mDeviceSwitch.setChecked(!mDeviceSwitch.isChecked());
                setDeviceSwitchListenerEnabled(true);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getAirState(ChannelMessageDispatcher.HellaFMLauncherState state) {
        FMLauncherBean launcherBean = state.getLauncherBean();
        if (launcherBean != null && mDeviceSwitch != null) {
            setDeviceSwitchListenerEnabled(false);
            switch (launcherBean.getAnion_state()) {
                case "1":
                    mDeviceSwitch.setChecked(true);
                    break;
                case "0":
                    mDeviceSwitch.setChecked(false);
                    break;
            }
            setDeviceSwitchListenerEnabled(true);
        }
    }
}
