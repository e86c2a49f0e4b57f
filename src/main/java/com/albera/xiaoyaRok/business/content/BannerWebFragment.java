/*
 * Shows a banner as a single image inside the inherited web view, under a fixed title.
 */
package com.albera.xiaoyaRok.business.content;

import android.os.Bundle;
import android.text.TextUtils;

import com.albera.xiaoyaRok.base.fragment.WebViewFragment;

public class BannerWebFragment extends WebViewFragment {

    @Override
    protected void initUi(Bundle savedInstanceState) {
        super.initUi(savedInstanceState);
		setTitle2("详情");
    }

    @Override
	protected void loadData() {
		if (!TextUtils.isEmpty(getUrl())) {
			// Wraps the URL in a zero-margin white HTML page so the image fills the width and
			// scales its height; an empty URL loads nothing.
			getWebView().loadDataWithBaseURL(null, "<body style=\"margin: 0px; background: #ffffff;\"><img src=" + getUrl()
					+ " width = \"100%\" height = \"auto\"></body>", "text/html", "utf-8", null);
		}
	}
}
