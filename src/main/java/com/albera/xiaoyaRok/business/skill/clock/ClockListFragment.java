/*
 * Shows the alarms of the current device in a list and lets the user open, add or delete them.
 * loadData moves the page through loading, network-error, device-offline or OK states: it pings
 * the current device, asks QualerixAlarmManager for its alarms, and switches between the list
 * layout and the empty layout. A tapped row opens ClockEditFragment with mode 1 and that alarm;
 * the add buttons open it with mode 0 and no alarm. This fragment is the editor's finish listener,
 * and it reloads when the editor reports back with true. A successful delete also reloads the
 * whole list.
 */
package com.albera.xiaoyaRok.business.skill.clock;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.adapter.ClockListAdapter;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;
import com.albera.xiaoyaRok.callback.Callback;
import com.albera.xiaoyaRok.callback.IFragmentFinish;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixAlarmManager;
import com.albera.xiaoyaRok.manager.qualerixSdk.QualerixDeviceManager;
import com.albera.xiaoyaRok.model.AlarmBean;
import com.albera.xiaoyaRok.util.LogUtil;
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

import java.util.List;

/**
 * Listens for the adapter's row and delete taps, and is the finish listener handed to
 * ClockEditFragment so that page can report back here.
 */
public class ClockListFragment extends XYBaseActivityLikeFragment implements ClockListAdapter.IonSlidingViewClickListener,IFragmentFinish{
    public static final String logTag = ClockListFragment.class.getSimpleName();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ClockListAdapter adapter;
    private ViewGroup clockContentLayout;
    private ViewGroup noClockContentLayout;

    public static ClockListFragment newInstance(){
        return new ClockListFragment();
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
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that changes to the adapter's content do not change its own size.
        recyclerView.setHasFixedSize(true);
        // Passes this fragment as the adapter's listener, so onItemClick and onDeleteClick below
        // receive the taps.
        adapter = new ClockListAdapter(getActivity(),this);
        recyclerView.setAdapter(adapter);
        // The two layouts are switched only through setContentVisibility. Exactly one is visible
        // after alarms load, and both are hidden while the device is offline.
        clockContentLayout = findViewSafe(R.id.layout_clock_content);
        noClockContentLayout = findViewSafe(R.id.layout_no_clock_content);
    }

    @Override
    protected void initListener() {
        findViewSafe(R.id.iv_menu_btn).setOnClickListener(this);
        findViewSafe(R.id.iv_function).setOnClickListener(this);
        findViewSafe(R.id.edit_clock).setOnClickListener(this);
    }

    /**
     * Order of steps: show loading, check the network, ping the current device, then fetch alarms.
     * If no current device is set, the page shows the device-offline state.
     */
    @Override
    protected void loadData() {
        // Loading is shown first; each branch below replaces it with one final state, except when
        // a result arrives after the fragment has detached.
        onPageLoadingCompleted(LoadCompleteType.LOADING);
        if(!NetUtil.isNetworkConnected()){
            onPageLoadingCompleted(BaseFragment.LoadCompleteType.NETWOEKERROR);
        }else{
            // With no current device there is nothing to ping, so the page goes straight to the
            // offline state.
            if(QualerixDeviceManager.getInstance().getCurrentDevice() != null){
                QualerixDeviceManager.getInstance().pingDevice(QualerixDeviceManager.getInstance().getCurrentDevice(), new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean value) {
                        // A ping that answers false is handled like a failed ping: offline state
                        // and both layouts hidden.
                        if(value){
                            QualerixAlarmManager.getInstance().fetchAlarmList(new QualerixAlarmManager.GetAlarmListCallBack() {
                                @Override
                                public void onSucceed(final List<AlarmBean> alarms) {
                                    // A null activity means the fragment has detached. The result
                                    // is then dropped, and no views are touched.
                                    if(getActivity() != null){
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Both a null list and an empty list show the empty
                                                // layout. Either way the page still ends in the OK
                                                // state.
                                                if(alarms != null && alarms.size() > 0){
                                                    setContentVisibility(View.VISIBLE,View.GONE);
                                                    adapter.setAlarms(alarms);
                                                } else{
                                                    setContentVisibility(View.GONE,View.VISIBLE);
                                                }
                                                onPageLoadingCompleted(LoadCompleteType.OK);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailed(final String code, final String message) {
                                    if(getActivity() != null){
                                        getActivity().runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                LogUtil.error(logTag,code + message);
                                                // A failed fetch is reported as a network error, not
                                                // as device offline, because the device did answer
                                                // the ping.
                                                onPageLoadingCompleted(LoadCompleteType.NETWOEKERROR);
                                            }
                                        });
                                    }
                                }
                            },ClockListFragment.this);
                        }else{
                            if(getActivity() != null){
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        onPageLoadingCompleted(LoadCompleteType.DEVICEOFFLINE);
                                        setContentVisibility(View.GONE,View.GONE);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(String message) {
                        if(getActivity() != null){
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    onPageLoadingCompleted(LoadCompleteType.DEVICEOFFLINE);
                                    setContentVisibility(View.GONE,View.GONE);
                                }
                            });
                        }
                    }
                });
            }else{
                // Nothing asynchronous has happened on this path, so the views are updated
                // directly without runOnUiThread.
                onPageLoadingCompleted(LoadCompleteType.DEVICEOFFLINE);
                setContentVisibility(View.GONE,View.GONE);
            }
        }
    }

    /**
     * The first argument applies to the alarm list layout and the second to the empty-state
     * layout.
     */
    private void setContentVisibility(int clockVisible,int noClockVisible){
        clockContentLayout.setVisibility(clockVisible);
        noClockContentLayout.setVisibility(noClockVisible);
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_skill_clock_list;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Each id is checked on its own. A click matches at most one of them, and super.onClick
        // has already run.
        if(view.getId() == R.id.iv_menu_btn){
            finish();
        }
        if(view.getId() == R.id.edit_clock){
            addFragment(ClockEditFragment.newInstance(this,0,null));
        }
        // The title-bar add button opens the editor only when a current device exists. The
        // edit_clock button does not check for one.
        if (view.getId() == R.id.iv_function) {
            if(QualerixDeviceManager.getInstance().getCurrentDevice() != null){
                addFragment(ClockEditFragment.newInstance(this,0,null));
            }
        }

    }

    private void initTitleBar() {
        // The title bar shows the icon button and hides the text button.
        findViewSafe(R.id.iv_function).setVisibility(View.VISIBLE);
        findViewSafe(R.id.tv_function).setVisibility(View.GONE);
        ((TextView) findViewSafe(R.id.tv_title)).setText("我的闹钟");
    }

    @Override
    public void onItemClick(View view, int postion) {
        // The row position maps straight to the adapter's alarm at that index.
        AlarmBean bean = adapter.getAlarm(postion);
        bean.restoreAlarm();
        // Mode 1 with the tapped alarm, compared with the mode 0 and null alarm that the add
        // buttons use.
        addFragment(ClockEditFragment.newInstance(this,1,bean));
    }

    @Override
    public void onDeleteClick(View view, int postion) {
        // Without a current device the delete tap does nothing.
        if(QualerixDeviceManager.getInstance().hasCurrentDevice()){
            QualerixAlarmManager.getInstance().deleteAlarm(QualerixDeviceManager.getInstance().getCurrentDevice().getDeviceId(), adapter.getAlarm(postion), new IChannelPublishCallback() {
                @Override
                public void onSucceed() {
                    // As with the list callbacks above, the answer may come off the main thread.
                    if (getActivity() != null) {
                        // After a delete the whole list is fetched again, rather than one row
                        // being removed locally, so the page shows what the device now holds.
                        getActivity().runOnUiThread(ClockListFragment.this::loadData);
                    }
                }

                @Override
                public void onFailed() {

                }
            });
        }
    }

    @Override
    public void onFragmentFinish(Class<?> targetClass, Object... para) {
        // Classes are compared by name. Finishes reported by any other fragment are ignored.
        if(targetClass.getName().equals(ClockEditFragment.class.getName())){
            // Reloads only when the first argument is true. For example, (ClockEditFragment.class,
            // true) reloads, while (ClockEditFragment.class, false) or no arguments leave the list
            // as it is.
            if(para != null && para.length > 0 && (boolean)para[0]){
                loadData();
            }
        }
    }
}
