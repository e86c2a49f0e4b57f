/*
 * Banner that is visible only while the last EventChildMode reports child mode and the device type
 * is 0, and that opens ChildModeFragment when tapped. It starts hidden and is subscribed to the
 * EventBus only while it is attached to a window. Because the subscription is sticky, attaching at
 * once delivers the most recent posted EventChildMode, so a newly attached banner reflects the
 * current state without waiting for a change.
 */
package com.albera.xiaoyaRok.module.child;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.activity.IFragmentManageActivity;
import com.albera.xiaoyaRok.manager.DeviceManager;
import com.albera.xiaoyaRok.module.sideMenu.fragment.ChildModeFragment;
import com.albera.xiaoyaRok.module.sideMenu.model.EventChildMode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChildTipsLayout extends LinearLayout {

    public ChildTipsLayout(Context context) {
        super(context);
        initView();
    }

    public ChildTipsLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ChildTipsLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.layout_child_tips, this);
        setVisibility(View.GONE);
        TextView tvTips = findViewById(R.id.tv_tips);
        tvTips.setText(Html.fromHtml("设备当前处于 <b>儿童模式</b>"));

        // The context must implement IFragmentManageActivity, or a tap throws a
        // ClassCastException.
        setOnClickListener(v -> {
            ((IFragmentManageActivity) getContext()).openFragment(ChildModeFragment.class, null, 0,0,null);
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered checks stop a repeated attach from registering twice and a repeated
        // detach from unregistering a subscriber that isn't registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * POSTING runs this on the posting thread, so EventChildMode must be posted from the main
     * thread for the visibility change to be valid.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, sticky = true)
    public void onChildModeChanged(EventChildMode eventChildMode) {
        setVisibility(eventChildMode.getChildMode() &&
                        DeviceManager.getInstance().getDeviceType() == 0
                        ? View.VISIBLE : View.GONE);
    }

}
