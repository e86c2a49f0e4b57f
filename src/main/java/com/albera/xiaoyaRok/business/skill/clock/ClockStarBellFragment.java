/*
 * Lists star-bell ringtones for one alarm, marks the alarm's current ringtone, and keeps the bell
 * the user picks as this page's finish argument. The list comes from XmlySDKManager as a stream
 * tied to the fragment's lifecycle. The RecyclerView and its adapter are built only when that list
 * has entries. Leaving the page, by the menu button or by back, releases the shared preview player
 * held by MusicDownLoadManager.
 */
package com.albera.xiaoyaRok.business.skill.clock;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.ClockStarBellListAdapter;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.manager.MusicDownLoadManager;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.model.AlarmBean;
import com.albera.xiaoyaRok.model.StarBellList;
import com.albera.xiaoyaRok.util.StringUtil;

public class ClockStarBellFragment extends XYBaseActivityLikeFragment implements ClockStarBellListAdapter.OnSelectedListener {

    private RecyclerView recyclerView;
    private ClockStarBellListAdapter adapter;
    private LinearLayoutManager layoutManager;
    private AlarmBean alarmBean;
    public static final String logTag = ClockStarBellFragment.class.getSimpleName();

    /**
     * The finish listener is the caller that receives the picked bell. alarmBean must not be null,
     * because loadData reads its ringtone id.
     */
    public static ClockStarBellFragment newInstance(IFragmentFinish fragmentFinich,AlarmBean alarmBean) {
        ClockStarBellFragment fragment = new ClockStarBellFragment();
        fragment.setFragmentFinishListener(fragmentFinich);
        fragment.alarmBean = alarmBean;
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

    @Override
    protected void initUi(Bundle savedInstanceState) {
        initTitleBar();
    }

    @Override
    protected void initListener() {
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    protected void loadData() {
        // bindToLifecycle ties the subscription to this fragment, so a result arriving after the
        // fragment has gone does not reach the views.
        XmlySDKManager.getInstanceForDevice().getStarBellList().compose(bindToLifecycle()).compose(applyLoadingThreeState()).subscribe(bellList->{
            // The views are set up inside the result. With a null or empty list, recyclerView and
            // adapter stay null and nothing is shown.
            if(bellList.getBellList() != null && bellList.getBellList().size()>0){
                recyclerView = (RecyclerView) findViewById(R.id.my_recycler_view);
                layoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(layoutManager);
                adapter = new ClockStarBellListAdapter(getActivity());
                recyclerView.setAdapter(adapter);
                // The ringtone id string is used as the selected index. For example, "3" marks
                // entry 3, and an empty id gives -1, which marks nothing.
                adapter.setSelectedPosition(StringUtil.isEmpty(alarmBean.getRingtoneId()) ? -1: Integer.valueOf(alarmBean.getRingtoneId()));
                // The listener and the selection are set before setBellList, so they are in place
                // when the rows are first bound.
                adapter.setOnSelectedListener(this);
                adapter.setBellList(bellList);
            }
        });
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_skill_clock_star_bell;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_menu_btn){
            // Stops the preview as system back does.
            onBackPressed();
            finish();
        }
        super.onClick(v);
    }


    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        findViewSafe(R.id.iv_function).setVisibility(View.GONE);
        findViewSafe(R.id.tv_function).setVisibility(View.GONE);
        ((TextView) findViewSafe(R.id.tv_title)).setText("大咖闹铃");
    }

    /**
     * 返回按键事件
     */
    @Override
    public boolean onBackPressed() {
        // The player is shared through MusicDownLoadManager. Releasing it here stops any preview
        // before the page goes away.
        if(MusicDownLoadManager.getInstance().getPlayer() != null){
            MusicDownLoadManager.getInstance().getPlayer().release();
        }
        return super.onBackPressed();
    }

    @Override
    public void onSelected(StarBellList.StarBellBean bellBean) {
        // Each pick replaces the stored finish arguments, so only the last bell chosen is kept.
        setFinishArgs(new Object[]{bellBean});
    }
}
