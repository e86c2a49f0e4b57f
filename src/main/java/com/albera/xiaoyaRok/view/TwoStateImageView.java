/*
 * Image view that drops to about 40% opacity when disabled and returns to full opacity when
 * enabled.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class TwoStateImageView extends AppCompatImageView {
    private boolean dimWhenDisabled = true;

    public TwoStateImageView(Context context) {
        this(context, null);
    }

    public TwoStateImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (dimWhenDisabled) {
            if (enabled) {
                // The int setAlpha overload takes 0–255, so 0xFF is opaque and 0x66 (102) is about
                // 40%.
                setAlpha(0xFF);
            } else {
                setAlpha(0x66);
            }
        }
    }

}
