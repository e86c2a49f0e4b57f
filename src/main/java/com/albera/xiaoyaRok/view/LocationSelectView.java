/*
 * Frame view that fills itself with the add-device layout when created and adds no other behavior.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.albera.xiaoyaRok.R;

public class LocationSelectView extends FrameLayout {

    private Context context;
    private ViewGroup container;

    public LocationSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LocationSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context)
    {
        this.context = context;
        // With attachToRoot true, inflate returns the parent, so container refers to this view
        // itself and the layout becomes its child.
        container = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_add_device, this, true);
    }
}
