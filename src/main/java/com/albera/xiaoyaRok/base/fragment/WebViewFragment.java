/*
 * Shows a web page inside a titled fragment. initUi reads the url and title arguments, binds the
 * WebView and configures it, and loadData then loads the url after clearing loadError. Error and
 * progress callbacks share loadError, so onPageReady fires only while the main frame has not
 * failed. A page's own title replaces the header only when no title was passed in. Non-http links
 * leave the WebView as intents, and both the back key and finishFragment walk the WebView history
 * before the fragment closes.
 */
package com.albera.xiaoyaRok.base.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.web.CustomerWebChromeClient;
import com.albera.xiaoyaRok.web.bridge.BridgeImpl;
import com.albera.xiaoyaRok.web.bridge.JSBridge;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

public class WebViewFragment extends WithTitleFragment {

    private String url;
    /**
     * Title from the arguments or from setTitle2; while it is empty, the page's own title is shown
     * instead.
     */
    private String title;
    private WebView webView;
    /**
     * Set by a main-frame load error and reset on each loadData; while true, onPageReady is not
     * called.
     */
    private boolean loadError;

    protected WebView getWebView() {
        return webView;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stores the title so onReceivedTitle will not override it, then writes it to tv_title itself
     * instead of going through the parent's titleView field.
     */
    @Override
    public void setTitle2(String title) {
        this.title = title;
        setTitleText(title);
    }

    private void setTitleText(String title) {
        TextView tvTitle = (TextView) mContainerView.findViewById(R.id.tv_title);
        tvTitle.setText(title);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Needs webView bound first, as initUi does. It turns on JavaScript, DOM storage, multiple
     * windows and file-URL access, installs both clients, registers the JS bridge and appends "
     * xiaoya" to the user agent.
     */
    private void initWebView() {

        //强力控制是否开启保存密码的提示
        webView.getSettings().setSavePassword(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptEnabled(true);
        //允许网页可以使用DOM storage. 开启此API后，WebView即可使用HTML5中的sessionStorage、localStorage相关APIs：
        webView.getSettings().setDomStorageEnabled(true);
        //注意，这个是file://形式访问的资源
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Failures of sub-resources are ignored; only main-frame errors count.
                if (!request.isForMainFrame()) {
                    return;
                }
                String pageUrl = view.getUrl();
                // A main-frame error on a page whose URL contains amap is not counted while the
                // device reports a connection; any other main-frame error, or any error while
                // offline, sets loadError.
                if (!(pageUrl != null && pageUrl.contains("amap") && NetUtil.isNetworkConnected())) {
                    //高德地图载入页面失败但是手机显示联网的状态下，不报错，高德地图加载页面有问题
                    loadError = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (handleCustomScheme(view, url)) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        //监听网页加载进度
        webView.setWebChromeClient(new CustomerWebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress of 60 or more counts as ready, so onPageReady can fire several times
                // per load, for example at 70 and again at 100.
                if (newProgress >= 60 && !loadError) {
                    onPageReady();
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String wTitle) {
                //获取网页里的title
                super.onReceivedTitle(view, wTitle);
                // Only a non-empty page title is used, and only when no explicit title was set.
                if (!TextUtils.isEmpty(wTitle) && TextUtils.isEmpty(title)) {
                    setTitleText(wTitle);
                }
            }
        });

        JSBridge.register("bridge", BridgeImpl.class);
        webView.getSettings().setUserAgentString(webView.getSettings().getUserAgentString() + " xiaoya");
    }

    /**
     * 处理自定义scheme的链接
     */
    public boolean handleCustomScheme(WebView view, String url) {
        // Any non-empty URL not starting with http (https included) goes to the system as a
        // browsable VIEW intent, with component and selector cleared so it resolves by its data
        // alone. It returns true even when startActivity throws, so the WebView never loads such a
        // URL itself. Example: tel:123 is sent as an intent and returns true, while an https link
        // returns false.
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            Intent intent = null;
            try {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }

        return false;
    }

    /**
     * 调用exit，会到这里，如果是back退出，会先调用goBack()，到头了才会回到这里
     */
    protected void onExitRequested(boolean isExit) {
    }

    public void onPageReady() {
    }

    /**
     * Set by finishFragment(true) so the next onBackPressed reports an exit instead of walking the
     * WebView history.
     */
    private boolean finishRequested = false;

    /**
     * Unlike the parent, which inflates loading and network-error layouts, this fragment supplies
     * no state views.
     */
    @Override
    protected View getLoadingView() {
        return null;
    }

    @Override
    protected View getNetworkErrorView() {
        return null;
    }

    @Override
    protected View getNoContentView() {
        return null;
    }

    @Override
    protected void initUi(Bundle bundle) {
        super.initUi(bundle);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
            title = args.getString("title");
        }

        // The title is applied only after the arguments are read, and initWebView then relies on
        // the bound webView.
        webView = (WebView) mContainerView.findViewById(R.id.web_webview);
        setTitle2(title);
        initWebView();
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void loadData() {
        // With no url argument nothing is loaded.
        if (!TextUtils.isEmpty(url)) {
            loadError = false;
            webView.loadUrl(url);
        }
    }

    @Override
    public int getContainerLayoutId() {
        return R.layout.fragment_webview;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onBackPressed() {
        // After finishFragment(true) it reports onExitRequested(true), clears the flag and lets
        // the back press through. Otherwise it goes back in WebView history and consumes the
        // press. At the first page it reports onExitRequested(false) and returns false.
        if (finishRequested) {
            onExitRequested(true);
            finishRequested = false;
            return false;
        } else if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {

            onExitRequested(false);
            return false;
        }

    }

    @Override
    protected void finishFragment(boolean withAnimation) {
        // When animation is requested, this marks finishRequested and closes without animation.
        // Otherwise it only steps back in WebView history while there is any, and closes once that
        // history is exhausted.
        if (withAnimation) {
            finishRequested = true;
            super.finishFragment(false);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.finishFragment(withAnimation);
        }
    }
}
