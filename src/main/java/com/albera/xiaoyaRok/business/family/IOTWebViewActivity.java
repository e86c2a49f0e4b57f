/*
 * Shows a web page inside a titled screen whose URL and starting title come from the launching
 * intent's "title" and "url" extras. onCreate reads the extras, then binds the views and loads the
 * page. When there is no network it shows an error layout instead, and the refresh button retries
 * the load. The web view reports back through ActivityCallback to change the title text, hide the
 * title bar or close the screen. TitleBarButtonTask hands a TitleBarButton to showTitleBarButton,
 * which puts a labelled action into the tv_function slot.
 */
package com.albera.xiaoyaRok.business.family;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.util.StringUtil;
import com.qualerix.mobile.webview.lib.bean.TitleBarButton;
import com.ximalaya.ting.android.xdeviceframework.manager.StatusBarManager;
import com.ximalaya.ting.android.xdeviceframework.util.NetUtil;

public class IOTWebViewActivity extends IOTBaseActivity implements
        View.OnClickListener, IOTWebVIew.ActivityCallback {
    private ImageView         menuButton;
    private IOTWebVIew webView;
    private TextView          titleView;
    private String            title;
    private String            url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        StatusBarManager.canChangeColor(getWindow());
        StatusBarManager.transparencyBar(this);
        super.onCreate(savedInstanceState);
        // Extras must be read before setupViews, which puts title on screen and loads url.
        readIntentExtras();
        setupViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initViews() {

    }

    private void setupViews() {
        titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        webView = findViewById(R.id.wv);
        loadWebPage();
        menuButton = findViewById(R.id.iv_menu_btn);
        menuButton.setOnClickListener(this);
        findViewById(R.id.tv_function).setOnClickListener(this);
        findViewById(R.id.btn_refresh).setOnClickListener(this);
    }

    private void loadWebPage() {
        if (!NetUtil.isNetworkConnected()) {
            findViewById(R.id.layout_network_error).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.layout_network_error).setVisibility(View.GONE);
            // The callback is registered only when a page is actually loaded, so an offline start
            // gets no title or close callbacks until a refresh succeeds.
            webView.setTitileCallBack(this);
            webView.loadUrl(url);
        }
    }

    /**
     * 读取 intent 中的参数信息
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getExtras().getString("title");
            url = intent.getExtras().getString("url");
        }
    }


    @Override
    public void onClick(View v) {
        // Both the menu button and tv_function close the screen; showTitleBarButton replaces
        // tv_function's listener when its button has a target URL.
        if (v.getId() == R.id.iv_menu_btn) {
            finish();
        }
        if (v.getId() == R.id.tv_function) {
            finish();
        }
        if (v.getId() == R.id.btn_refresh) {
            loadWebPage();
        }
    }

    final void showTitleBarButton(final TitleBarButton button) {
        // A null button or an empty label leaves the function slot as it was.
        if (button == null || StringUtil.isEmpty(button.getText())) {
            return;
        }

        TextView binder = findViewById(R.id.tv_function);
        binder.setText(button.getText());
        findViewById(R.id.tv_function).setVisibility(View.VISIBLE);
        final String targetUrl = button.getTargetUrl();
        if (!StringUtil.isEmpty(targetUrl)) {
            binder.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The target "close" finishes the screen; otherwise getLoadSelf chooses
                    // between loading in this web view and opening a new one titled with the
                    // button text.
                    if (targetUrl.equals("close")) {
                        finish();
                    } else if (button.getLoadSelf()) {
                        webView.loadUrl(targetUrl);
                    } else {
                        webView.openNewWebView(button.getText(), targetUrl);
                    }
                }
            });
        }
    }

    @Override
    public void onTitle(String title) {
        // runOnUiThread makes the view change on the main thread, whichever thread delivers the
        // callback.
        runOnUiThread(() -> titleView.setText(title));
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onTitleBarVisibility(boolean visible) {
        // Hides or shows the title's parent view, so the whole bar holding the title goes, not
        // just the text.
        runOnUiThread(() -> ((View) titleView.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE));
    }
}
