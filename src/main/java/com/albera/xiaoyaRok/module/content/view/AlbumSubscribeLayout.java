/*
 * A FrameLayout that shows one album's subscription state and toggles it on tap. All three
 * constructors run initView, which inflates the layout and binds the prompt and the done view. It
 * then gives the prompt a view factory, forces the unsubscribed state and installs a click handler
 * that asks the SDK manager to flip the subscription. setSubscribe is where the state changes: it
 * notifies the listener on a real change, then updateSubscribeState swaps which child is visible
 * and starts or stops the prompt's auto switching.
 */
package com.albera.xiaoyaRok.module.content.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.manager.XmlySDKManager;
import com.albera.xiaoyaRok.view.VerticalTextView;

public class AlbumSubscribeLayout extends FrameLayout {
    @BindView(R.id.tv_no_subscribe)
    VerticalTextView mTvNoSubscribe;
    @BindView(R.id.tv_done_subscribe)
    View mTvDoneSubscribe;

    /**
     * Stays -1 until setAlbumId is called; the click handler sends this value, as a string, as the
     * album id.
     */
    private long albumId = -1;
    private boolean subscribed;
    /**
     * 订阅状态改变的回调
     */
    private OnSubscribeChangeListener subscribeChangeListener;


    public AlbumSubscribeLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public AlbumSubscribeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AlbumSubscribeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setSubscribe(boolean subscribed) {
        // The listener fires only when the value actually differs and a listener is set, but the
        // UI is refreshed on every call, even with an unchanged value.
        if (this.subscribed != subscribed && subscribeChangeListener != null) {
            this.subscribed = subscribed;
            subscribeChangeListener.onSubscribeChanged(subscribed);
        }
        this.subscribed = subscribed;
        // 进行ui 刷新等
        updateSubscribeState(subscribed);
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setOnSubscribeChangeListener(OnSubscribeChangeListener subscribeChangeListener) {
        this.subscribeChangeListener = subscribeChangeListener;
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_album_subscribe, this);
        ButterKnife.bind(this);

        mTvNoSubscribe.setAnimConfig(300);
        mTvNoSubscribe.setFactory(new ViewSwitcher.ViewFactory() {
            // Counts the views made so far: the first (index 0) uses the simple layout and every
            // later one uses the with-number layout. If the views are added in the order they are
            // made, child 1 is the with-number view that setSubscribeCount writes into.
            int index = 0;

            @Override
            public View makeView() {
                TextView textView = index == 0 ? (TextView) LayoutInflater.from(context).inflate(R.layout.layout_album_subscribe_item_simple, mTvNoSubscribe, false)
                        : (TextView) LayoutInflater.from(context).inflate(R.layout.layout_album_subscribe_item_with_number, mTvNoSubscribe, false);
                index++;
                return textView;
            }
        });

        // Runs after the factory is set, so updateSubscribeState can start auto switching on the
        // prompt. No listener can be registered yet inside the constructor, so no callback fires
        // here.
        setSubscribe(false);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target is fixed before the request, so the response applies that state
                // instead of toggling again; 1 asks to subscribe and 0 to unsubscribe.
                boolean targetState = !isSubscribed();
                XmlySDKManager.getInstanceForDevice()
                        .toggleSubscribe(targetState ? 1 : 0, String.valueOf(albumId))
                        .subscribe(response -> {
                            // The response can arrive later, so the state is applied only while a
                            // context is still present.
                            if (getContext() != null) {
                                setSubscribe(targetState);
                            }
                        });
            }
        });
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reapplies the 300 animation setting on every visibility change of this view or an
        // ancestor.
        mTvNoSubscribe.setAnimConfig(300);
    }

    private void updateSubscribeState(boolean subscribed) {
        if (subscribed) {
            mTvNoSubscribe.setVisibility(GONE);
            mTvDoneSubscribe.setVisibility(VISIBLE);
        } else {
            mTvNoSubscribe.setVisibility(VISIBLE);
            mTvDoneSubscribe.setVisibility(GONE);
        }
        // Reads the field rather than the parameter; the two agree here because setSubscribe
        // stores the field first and the other callers pass the field.
        if (!isSubscribed()) {
            mTvNoSubscribe.startAutoSwitch();
        } else {
            mTvNoSubscribe.stopAutoSwitch();
        }
    }

    public void refreshState() {
        updateSubscribeState(subscribed);
    }

    public void animateNoSubscribe() {
        // Only stops auto switching; it does not change visibility or state.
        mTvNoSubscribe.stopAutoSwitch();
    }

    public void setSubscribeCount(long count) {
        // Null when the prompt has fewer than two children; then only the visibility state is
        // refreshed.
        TextView textView = (TextView) mTvNoSubscribe.getChildAt(1);
        if (textView != null) {
            textView.setText(String.format("%s订阅", formatCount(count)));
        }
        updateSubscribeState(subscribed);
    }

    private String formatCount(long count) {
        // Counts below 10000 print as is, e.g. 9999 gives "9999". Larger counts are shown in units
        // of 10000 with one decimal, e.g. 12345 gives 1.2345 and prints "1.2万", and 15000 prints
        // "1.5万".
        if (count < 10000) {
            return count + "";
        }
        return String.format("%.1f万", count * 1.0f / 10000f);
    }

    public interface OnSubscribeChangeListener {
        void onSubscribeChanged(boolean isSubscribe);
    }
}
