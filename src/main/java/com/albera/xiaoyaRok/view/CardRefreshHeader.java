/*
 * Refresh header for XRecyclerView that inflates layout_content_ptr_header into itself and looks
 * up its progress bar. Every override is empty or returns a constant, so releaseAction returns
 * false and both state and visible height read as 0.
 */
package com.albera.xiaoyaRok.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import com.albera.xiaoyaRok.R;
import com.jcodecraeer.xrecyclerview.BaseRefreshHeader;

public class CardRefreshHeader extends BaseRefreshHeader {

    private ProgressBar progressBar;

    public CardRefreshHeader(Context mContext, AttributeSet attrs) {
        super(mContext, attrs);
        initView(mContext);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated layout to the header itself.
        LayoutInflater.from(context).inflate(R.layout.layout_content_ptr_header, this);
        progressBar = findViewById(R.id.pb);
    }

    @Override
    public void setProgressStyle(int style) {

    }

    @Override
    public void setArrowImageView(int resid) {

    }

    @Override
    public void onMove(float fraction) {

    }

    @Override
    public boolean releaseAction() {
        return false;
    }

    @Override
    public void refreshComplete() {

    }

    @Override
    public int getState() {
        return 0;
    }

    public void setState(int state) {

    }

    public void setVisibleHeight(int height) {

    }

    @Override
    public int getVisibleHeight() {
        return 0;
    }
}
