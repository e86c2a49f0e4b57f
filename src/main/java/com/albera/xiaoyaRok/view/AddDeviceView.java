/*
 * FrameLayout that inflates view_add_device into itself; each constructor calls initView.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.albera.xiaoyaRok.R;

public class AddDeviceView extends FrameLayout{

    private Context context;
    private ViewGroup rootView;
    public AddDeviceView(Context context) {
        super(context);
        initView(context);
    }

    public AddDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // With attachToRoot true, inflate returns the parent passed in, so rootView is this view
        // itself, not the layout's top element.
        rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_add_device, this, true);
    }
}
