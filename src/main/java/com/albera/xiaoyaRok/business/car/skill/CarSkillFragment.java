/*
 * Routes taps on the car skill list to the right page. The skill named "导航" starts MapActivity.
 * The skill named "蓝牙电话" gets BluetoothDetailFragment, and every other skill gets the generic
 * SkillDetailFragment. Both detail pages are handed to the main fragment through an EventBus
 * StartFragmentEvent. Loading shows the loading state, then registers this fragment with
 * SkillManager before asking it to fetch.
 */
package com.albera.xiaoyaRok.business.car.skill;

import android.content.Intent;
import android.os.Bundle;

import com.albera.xiaoyaRok.business.car.skill.map.MapActivity;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.business.skill.BluetoothDetailFragment;
import com.albera.xiaoyaRok.business.skill.SkillDetailFragment;
import com.albera.xiaoyaRok.business.skill.SkillFragment;
import com.albera.xiaoyaRok.manager.SkillManager;
import com.albera.xiaoyaRok.model.net.DeviceSkillResponseBean;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public class CarSkillFragment extends SkillFragment{

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
    }

    @Override
    public void onSkillClick(int position) {
        // A position of -1 opens nothing; it only redraws the current list.
        if (position == -1) {
            mSkillListAdapter.notifyDataSetChanged();
        } else {
            // With no skills loaded there is nothing to look up, so the tap is ignored.
            if (mSkillListAdapter.getSkills() == null || mSkillListAdapter.getSkills().size() <= 0) {
                return;
            }
            DeviceSkillResponseBean.SkillsBean skillsBean = mSkillListAdapter.getSkills().get(position);
            String name = skillsBean.getSkillName();
            if (name.equals("导航")) {
                startActivity(new Intent(mContext, MapActivity.class));
            } else {
                SkillDetailFragment fragment;
                if(name.equals("蓝牙电话")){
                    fragment=BluetoothDetailFragment.newInstance2(skillsBean);
                }else {
                    fragment = SkillDetailFragment.newInstance(skillsBean);
                }
                // This fragment becomes the detail page's finish listener, so it is told when that
                // page closes.
                fragment.setFragmentFinishListener(this);
                EventBus.getDefault().post(new MainFragment.StartFragmentEvent(fragment));
            }
        }
    }

    @Override
    public void loadSkills() {
        onPageLoadingCompleted(BaseFragment.LoadCompleteType.LOADING);
        // The fragment is added as a SkillManager callback first and is then also passed to
        // fetchSkills itself.
        SkillManager.getInstance().addCallback(this);
        SkillManager.getInstance().fetchSkills(this);
    }

}
