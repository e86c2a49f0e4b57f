/*
 * Shows a static playback control help page: initUi sets the title and hides the header's function
 * icon and text, and the menu button closes the page. loadData is empty, so the fra_play_control
 * layout holds all content.
 */
package com.albera.xiaoyaRok.business.card;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseActivityLikeFragment;

/**
 * 播放控制页
 */
public class PlayControlFragment extends XYBaseActivityLikeFragment {

    public static PlayControlFragment newInstance() {
        PlayControlFragment fragment = new PlayControlFragment();
        return fragment;
    }

    @Override
    protected void initUi(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tv_title)).setText("播放控制");
        findViewById(R.id.iv_function).setVisibility(View.GONE);
        findViewById(R.id.tv_function).setVisibility(View.GONE);
    }

    @Override
    protected void initListener() {
        findViewById(R.id.iv_menu_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the menu button uses this listener, so any click here finishes the page.
        finish();
    }

    @Override
    protected void loadData() {
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_play_control;
    }

}
