/*
 * Base for custom RelativeLayout views. Every constructor funnels into the three-argument one,
 * which inflates the subclass's layout resource into this view, binds ButterKnife fields and then
 * calls initView, so bound fields are ready when initView runs.
 */
package com.albera.xiaoyaRok.base.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

public abstract class BaseLayout extends RelativeLayout {

    public BaseLayout(Context context) {
        this(context, null);
    }

    public BaseLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // These calls run inside the superclass constructor, so a subclass's own field
        // initializers have not run yet when its inflateLayout or initView override executes.
        inflateLayout(context);
        initView();
    }

    protected void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(getContainerLayoutId(), this);
        // Binding must follow inflate, because ButterKnife looks up the views that inflate has
        // just attached to this layout.
        ButterKnife.bind(this);
    }

    public void initView() {
    }

    public void initData() {
    }

    public void initEvents() {
    }

    /**
     * 布局xml，通过LayoutInflater inflate加载
     */
    protected abstract int getContainerLayoutId();
}
