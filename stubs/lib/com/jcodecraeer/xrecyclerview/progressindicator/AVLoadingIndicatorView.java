// Stand-in for XRecyclerView's AVLoadingIndicatorView (com.jcodecraeer:xrecyclerview, not
// served): an indeterminate spinner. Only the members the app calls.
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class AVLoadingIndicatorView extends ProgressBar {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
