/*
 * Shows an album's rich-text introduction in a RichWebView created at runtime. Content can arrive
 * through setRichContent before the view exists. onViewCreated then builds the web view, and
 * setupWebView returns early while there is no container view. The text is loaded 300 ms after the
 * web view is added, and only if the UI can still be updated.
 */
package com.albera.xiaoyaRok.module.content;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.base.fragment.XYBaseFragment;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.util.UIUtil;
import com.albera.xiaoyaRok.view.ImageUrl;
import com.albera.xiaoyaRok.view.RichWebView;

import java.util.List;

/**
 * 专辑的介绍页面,专辑详情的第二个Tab
 */
public class AlbumIntroduceFragment extends XYBaseFragment implements RichWebView.IOnImageClickListener {
    public static final String TAG = AlbumIntroduceFragment.class.getSimpleName();

    private long albumId;
    private String emptyText = "";
    private String richContent; //专辑的详情
    private RichWebView webView;

    @Override
    protected void initUi(Bundle savedInstanceState) {

    }

    /**
     * Adds a full-width web view to the layout, with padding of 15 on each side and dark grey
     * text.
     */
    private void setupWebView() {
        if (mContainerView == null) {
            return;
        }

        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.customLinearLayout);
        try {
            RichWebView view = new RichWebView(mActivity);
            layout.addView(view, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            view.initSettings();
            view.setOnImageClickListener(this);
            webView = view;
            final RichWebView.RichWebViewAttr attr = new RichWebView.RichWebViewAttr();
            attr.paddingTop = 15;
            attr.paddingLeft = 15;
            attr.paddingBottom = 15;
            attr.paddingRight = 15;
            attr.textColor = "#333333";
            // The delayed task reads richContent when it runs, so it loads the latest value. It
            // stops if the fragment can no longer update its UI.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!canUpdateUi() || webView == null) {
                        return;
                    }
                    UIUtil.loadRichText(webView, mContext, richContent, attr);
                    webView.onResume();
                }
            }, 300);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Covers content that was set before the view existed.
        if (!StringUtil.isEmpty(richContent)) {
            setupWebView();
        }
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fra_album_introduce;
    }

    @Override
    protected void updateStatusBarColor() {
	
    }

    @Override
    public void onImageClick(List<ImageUrl> imageUrls, int position) {

    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
        // Null or empty content skips the web view setup.
        if (!StringUtil.isEmpty(this.richContent)) {
            setupWebView();
        }
    }

}
