// Stand-in for SpinKit's SpinKitView (com.github.ybq:Android-SpinKit, not served): a view that
// shows a turning Circle while visible. Only the members the app calls.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.style.Circle;

public class SpinKitView extends ProgressBar {

    /**
     * Always Circle; SpinKit takes the style from attrs.
     */
    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminateDrawable(new Circle());
    }
}
