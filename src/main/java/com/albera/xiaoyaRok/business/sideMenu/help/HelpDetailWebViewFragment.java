/*
 * Web view screen for help pages; all behavior comes from WebViewFragment.
 */
package com.albera.xiaoyaRok.business.sideMenu.help;

import com.albera.xiaoyaRok.base.fragment.WebViewFragment;

public class HelpDetailWebViewFragment extends WebViewFragment {
}
