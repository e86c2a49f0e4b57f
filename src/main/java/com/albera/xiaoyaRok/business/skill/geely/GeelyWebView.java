/*
 * Web view fragment that runs the base UI setup, then sets its second title to a fixed text.
 */
package com.albera.xiaoyaRok.business.skill.geely;

import android.os.Bundle;

import com.albera.xiaoyaRok.base.fragment.WebViewFragment;

public class GeelyWebView extends WebViewFragment {
	@Override
	protected void initUi(Bundle savedInstanceState) {
		super.initUi(savedInstanceState);
		setTitle2("控车语句");

	}
}
