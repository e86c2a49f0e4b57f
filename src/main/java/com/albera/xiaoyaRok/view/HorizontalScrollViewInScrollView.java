/*
 * A plain HorizontalScrollView with only the attribute constructor. It declares the TouchCallback
 * contract but neither stores nor calls a TouchCallback itself; hosts implement and invoke it.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * Horizontal scroller inside a vertical one. TouchCallback is how such a view tells its host about
 * a sideways drag and its release (the IoT web view uses it).
 */
public class HorizontalScrollViewInScrollView extends HorizontalScrollView {

    public interface TouchCallback {
        void onTouchMove();

        void onTouchUp();
    }

    public HorizontalScrollViewInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
