/*
 * ImageView subclass whose constructors both call an empty init, so it behaves as a plain
 * ImageView.
 */
package com.albera.xiaoyaRok.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Suppresses the lint warning about extending ImageView instead of its AppCompat variant.
 */
@SuppressLint("AppCompatCustomView")
public class BlurImageView extends ImageView{
    public BlurImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BlurImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }
}
