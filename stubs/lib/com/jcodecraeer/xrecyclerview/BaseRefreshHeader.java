// Stand-in for XRecyclerView's BaseRefreshHeader (com.jcodecraeer:xrecyclerview, not served): the
// base of a pull-to-refresh header view. Only the members the app overrides.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class BaseRefreshHeader extends LinearLayout {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    public BaseRefreshHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void setProgressStyle(int style);

    public abstract void setArrowImageView(int resid);

    /** Follows the finger by delta pixels. */
    public abstract void onMove(float delta);

    /** Finger lifted: true when the header starts refreshing. */
    public abstract boolean releaseAction();

    public abstract void refreshComplete();

    public abstract int getState();

    public abstract int getVisibleHeight();
}
