/*
 * Base activity for the IoT screens that fixes the setup order and reacts to a device-binding
 * change sent over EventBus. onCreate sets the subclass layout and applies the system status bar
 * style. It then calls initData and initViews in that order, registers for events last, and
 * onDestroy unregisters. When a DeviceBIndChangeEvent arrives while this activity is on top, a
 * warning dialog appears whose confirm button posts XYMainActivity.DeviceBindedEvent and finishes
 * the activity.
 */
package com.albera.xiaoyaRok.business.family;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.manager.qualerixSdk.ChannelMessageDispatcher;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.qualerix.mobile.lib.base.util.Logger;
import com.trello.rxlifecycle2.components.support.RxFragmentActivity;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class IOTBaseActivity extends RxFragmentActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Logger.d(getClass().getSimpleName());
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        StatusBarManager.setSystemStatusBar(this);

        initData(savedInstanceState);
        initViews();

        // Because registration comes last, events posted during initData or initViews are not
        // delivered here; onDestroy removes this registration.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveBluState(ChannelMessageDispatcher.DeviceBIndChangeEvent event) {
        // Instances that are not on top ignore the event, so the warning is not shown by screens
        // beneath the current one.
        if (ActivityUtil.isActivityTop(getClass(), IOTBaseActivity.this)) {
            new DialogBuilder(IOTBaseActivity.this).setMessage("您的设备已被其他账号绑定")
                                                   .setTitle("提示")
                                                   .setOkBtn("我知道了")
                                                   .setOkBtn(new DialogBuilder.DialogCallback() {
                                                       @Override
                                                       public void onExecute() {
                                                           EventBus.getDefault().post(new XYMainActivity.DeviceBindedEvent());
                                                           IOTBaseActivity.this.finish();
                                                       }
                                                   }).showWarning();
        }
    }

    protected abstract int getLayoutId();

    /**
     * Receives the state bundle passed to onCreate, which is null on a fresh start; it runs after
     * the content view is set and before initViews.
     */
    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initViews();
}
