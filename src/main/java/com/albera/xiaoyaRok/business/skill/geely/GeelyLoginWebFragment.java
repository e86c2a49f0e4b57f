/*
 * Web view fragment that catches any non-empty URL containing "web_action". It URL-decodes the URL
 * as UTF-8, takes the text from the first '{' onward as a JSON string, sets it as the finish
 * result and closes with true. Every other URL goes to the base handling.
 */
package com.albera.xiaoyaRok.business.skill.geely;

import android.text.TextUtils;
import android.webkit.WebView;

import com.albera.xiaoyaRok.base.fragment.WebViewFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class GeelyLoginWebFragment extends WebViewFragment {

	@Override
	public boolean handleCustomScheme(WebView webView, String url) {
		if (!TextUtils.isEmpty(url) && url.contains("web_action")) {
			String decode = null;
			try {
				decode = URLDecoder.decode(url, "utf-8");
			} catch (UnsupportedEncodingException e) {
				// If decoding fails, the URL is passed on to the base handler rather than closing
				// the fragment.
				e.printStackTrace();
				return super.handleCustomScheme(webView, url);
			}
			int index = decode.indexOf('{');
			// For example, a decoded URL ending in ?data={"a":1} yields {"a":1}.
			String json = decode.substring(index);
			setFinishArgs(json);
			finishFragment(true);
			return true;
		} else {
			return super.handleCustomScheme(webView, url);
		}
	}

	@Override
	protected void onExitRequested(boolean isOnClick) {
		super.onExitRequested(isOnClick);
	}
}
