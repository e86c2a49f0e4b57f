/*
 * Lists the device's skills and opens a detail screen for the one tapped. loadData calls
 * loadSkills, which shows loading, registers this fragment with SkillManager and fetches the
 * skills. onSuccess then groups them by SkillManager's id tables, orders them and hands them to
 * the adapter. Detail screens are started by posting MainFragment.StartFragmentEvent, each with
 * this fragment as its finish listener. When a detail screen reports a changed skill id through
 * onFragmentDataChanged, the adapter toggles that skill. A red dot on the menu button follows
 * sticky IsNotSetMusicTagsEvent events, for device type 0 only.
 */
package com.albera.xiaoyaRok.business.skill;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.SkillListAdapter;
import com.albera.xiaoyaRok.base.fragment.XYBaseFragment;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.business.main.MiniMainFragment;
import com.albera.xiaoyaRok.business.skill.geely.GeelyDetailSkillFragment;
import com.albera.xiaoyaRok.business.skill.timingBroadcast.TimingBroadcastSkillFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.callback.Lifeful;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.manager.SkillManager;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.albera.xiaoyaRok.util.LogUtil;
import com.ximalaya.ting.android.xdeviceframework.view.RedDotView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkillFragment extends XYBaseFragment implements SkillListAdapter.SkillItemClickListener, Callback<List<DeviceSkillResponseBean.SkillsBean>>, IFragmentFinish {

    protected static final String LOG_TAG = SkillFragment.class.getSimpleName();
    protected SkillListAdapter mSkillListAdapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private RedDotView mRedDotView;

    @Override
    protected boolean useEventBus() {
        return true;
    }

    @Override
    public void onSkillClick(int position) {
        // Position -1 only redraws the list and opens nothing.
        if (position == -1) {
            mSkillListAdapter.notifyDataSetChanged();
            return;
        }
        // The position indexes the adapter's current list, so an empty or null list opens nothing.
        if (mSkillListAdapter.getSkills() != null && mSkillListAdapter.getSkills().size() > 0) {
            DeviceSkillResponseBean.SkillsBean skillsBean = mSkillListAdapter.getSkills().get(position);
            if (handleSpecialSkill(skillsBean.getSkillId(), skillsBean)) {
                return;
            }
            SkillDetailFragment skillDetailFragment =
                    SkillDetailFragment.newInstance(skillsBean);
            skillDetailFragment.setFragmentFinishListener(this);
            EventBus.getDefault().post(new MainFragment.StartFragmentEvent(skillDetailFragment));
        }
    }

    /**
     * Returns true when the id maps to a dedicated screen, in which case the generic
     * SkillDetailFragment is skipped. Both dedicated screens are given the same finish listener as
     * the generic one.
     */
    private boolean handleSpecialSkill(String skillId, DeviceSkillResponseBean.SkillsBean skillsBean) {
        if ("RD16EC79A5AB46FBBFBFB683D82E2FB9".equals(skillId)) {
            TimingBroadcastSkillFragment fragment = TimingBroadcastSkillFragment.newInstance(skillsBean);
            fragment.setFragmentFinishListener(this);
            EventBus.getDefault().post(new MainFragment.StartFragmentEvent(fragment));
            return true;
        }
        if ("RF88839D2669420BAF59EB504F89F207".equals(skillId)) {
            GeelyDetailSkillFragment fragment = GeelyDetailSkillFragment.newInstance(skillsBean);
            fragment.setFragmentFinishListener(this);
            EventBus.getDefault().post(new MainFragment.StartFragmentEvent(fragment));
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the addCallback made in loadSkills, so SkillManager stops delivering results to
        // this fragment.
        SkillManager.getInstance().removeCallback(this);
    }

    public void loadSkills() {
        onPageLoadingCompleted(LoadCompleteType.LOADING);

        // Registered before the fetch starts, so the result reaches onSuccess or onError.
        SkillManager.getInstance().addCallback(this);
        SkillManager.getInstance().fetchSkills((Lifeful) this);
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        showMenuRedDot(findViewById(R.id.iv_menu_btn));
        mRecyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setHasFixedSize(true);
        mSkillListAdapter = new SkillListAdapter(getActivity(), this);
        mSkillListAdapter.setOnSkillItemClickListener(this);
        mRecyclerView.setAdapter(mSkillListAdapter);
    }

    private void showMenuRedDot(View view) {
        // The dot starts hidden. Only updateRedDot makes it visible.
        mRedDotView = new RedDotView(getContext());
        mRedDotView.setTargetView(view, 0, 0);
        mRedDotView.setRedBotVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void updateRedDot(boolean isShow) {
        // Acts only for device type 0 and only once a container view exists. The change is applied
        // 1000 ms later, and the null check covers a dot that was never created.
        if (DeviceManager.getInstance().getDeviceType() == 0 && getContainerView() != null) {
            getContainerView().postDelayed(() -> {
                if (mRedDotView != null) {
                    mRedDotView.setRedBotVisibility(isShow ? View.VISIBLE : View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * Sticky, so the latest music-tag event is delivered on registration even if it was posted
     * before this fragment subscribed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(MiniMainFragment.IsNotSetMusicTagsEvent event) {
        if (DeviceManager.getInstance().getDeviceType() == 0) {
            updateRedDot(event.getNotSetMusicTags());
        }
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        loadSkills();
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_skill;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_menu_btn:
                EventBus.getDefault().post(new MainFragment.OpenDrawerEvent());
                break;
            default:
                break;
        }
        // The base click handling still runs after the menu event is posted.
        super.onClick(v);
    }

    @Override
    public void onSuccess(List<DeviceSkillResponseBean.SkillsBean> data) {
        for (DeviceSkillResponseBean.SkillsBean skillsBean : data) {
            LogUtil.info(LOG_TAG, skillsBean.toString());
        }
        List<DeviceSkillResponseBean.SkillsBean> listSkillId = new ArrayList<>();
        List<DeviceSkillResponseBean.SkillsBean> listDeviceType = new ArrayList<>();
        List<DeviceSkillResponseBean.SkillsBean> listSpeakerType = new ArrayList<>();
        List<DeviceSkillResponseBean.SkillsBean> otherSkill = new ArrayList<>();
        List<DeviceSkillResponseBean.SkillsBean> result = new ArrayList<>();

        // The checks run in a fixed order: device type, then skill id, then speaker type. An id
        // found in several tables lands only in the first matching bucket.
        for (DeviceSkillResponseBean.SkillsBean skillsBean : data) {
            if (SkillManager.getInstance().hasDeviceTypeId(skillsBean.getSkillId())) {
                listDeviceType.add(skillsBean);
            } else if (SkillManager.getInstance().hasSkillId(skillsBean.getSkillId())) {
                listSkillId.add(skillsBean);
            } else if (SkillManager.getInstance().hasSpeakerTypeId(skillsBean.getSkillId())) {
                listSpeakerType.add(skillsBean);
            } else {
                otherSkill.add(skillsBean);
            }
        }

        // Sorts by the rank SkillManager's skill-id map gives each id. Example: ranks 3 and 1
        // compare to 1, so the rank-3 skill comes later, giving ascending order.
        Collections.sort(listSkillId, new Comparator<DeviceSkillResponseBean.SkillsBean>() {
            @Override
            public int compare(DeviceSkillResponseBean.SkillsBean o1, DeviceSkillResponseBean.SkillsBean o2) {
                return ((Integer) SkillManager.getInstance().getSkillIds().get(o1.getSkillId()) > (Integer) SkillManager.getInstance().getSkillIds().get(o2.getSkillId())) ? 1 : -1;
            }
        });

        Collections.sort(listSpeakerType, new Comparator<DeviceSkillResponseBean.SkillsBean>() {
            @Override
            public int compare(DeviceSkillResponseBean.SkillsBean o1, DeviceSkillResponseBean.SkillsBean o2) {
                return ((Integer) SkillManager.getInstance().getSpeakerTypeIds().get(o1.getSkillId()) > (Integer) SkillManager.getInstance().getSpeakerTypeIds().get(o2.getSkillId())) ? 1 : -1;
            }
        });
        // Final order: device-type skills, ranked skill-id skills, ranked speaker skills, then the
        // rest in fetch order.
        result.addAll(listDeviceType);
        result.addAll(listSkillId);
        result.addAll(listSpeakerType);
        result.addAll(otherSkill);
        // The three bucket lists are passed along with the combined list.
        mSkillListAdapter.setSkills(result, listDeviceType, listSkillId, listSpeakerType);
        onPageLoadingCompleted(LoadCompleteType.OK);
    }

    @Override
    public void onError(String errorMsg) {
        // Any fetch error, whatever its message, shows the network error state.
        onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
    }

    @Override
    public void onFragmentDataChanged(Class<?> fragmentClass, Object... args) {
        // Detail screens pass a skill id when its state changed and null when it did not. Only a
        // non-null first argument toggles the adapter's entry.
        if (args != null) {
            if (args[0] != null) {
                String skillId = (String) args[0];
                mSkillListAdapter.toggleSkillStatus(skillId);
                mSkillListAdapter.notifyDataSetChanged();
            }
        }
    }
}
