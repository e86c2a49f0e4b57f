/*
 * A WebView subclass that serves the web pages' bridge calls for app and view actions, such as
 * titles, navigation, toasts, touch state and key-value storage. It also injects the bridge script
 * into each loaded page. setupWebView runs from every constructor; it applies the settings and
 * installs a WebViewClient and a chrome client whose page and progress callbacks clear and set
 * bridgeInjected, so injectBridge runs the script once per page load. Title, close and title-bar
 * requests reach the hosting screen only through an ActivityCallback set by setTitileCallBack, and
 * launches use the context held weakly in contextRef. touchDown, touchUp and onInterceptTouchEvent
 * together let a page stop the parent given to setDisallowInterceptTouchEventView from taking its
 * gestures.
 */
package com.albera.xiaoyaRok.business.family;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.albera.xiaoyaRok.constant.BaseConstant;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.albera.xiaoyaRok.util.ActivityUtil;
import com.albera.xiaoyaRok.util.LogUtil;
import com.albera.xiaoyaRok.util.StringUtil;
import com.albera.xiaoyaRok.view.HorizontalScrollViewInScrollView;
import com.albera.xiaoyaRok.web.IOTWebChromeClient;
import com.qualerix.mobile.sdk.webkit.SDKWebview;
import com.qualerix.mobile.webview.lib.bean.TitleBarButton;
import com.qualerix.mobile.webview.lib.callback.StorageCallback;
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleAppDelegate;
import com.qualerix.mobile.webview.lib.delegate.BridgeModuleViewDelegate;
import com.ximalaya.ting.android.xdeviceframework.util.CustomToast;

import java.lang.ref.WeakReference;

public class IOTWebVIew extends SDKWebview implements BridgeModuleAppDelegate, BridgeModuleViewDelegate {

    public static final String TAG = IOTWebVIew.class.getSimpleName();
    /** The preference file the pages' storage calls keep their keys in. */
    private static final String STORAGE = "iot_storage";

    /**
     * Held weakly so this view does not keep its context alive; openNewWebView and openExternal
     * check get() for null before using it.
     */
    private WeakReference<Context> contextRef = null;
    private ActivityCallback activityCallback;
    //禁止拦截事件
    private ViewGroup interceptView;
    private HorizontalScrollViewInScrollView.TouchCallback touchCallback;

    private int lastX;
    private int lastY;
    /**
     * True while the page reports no touch: touchDown clears it, touchUp sets it again, and
     * onInterceptTouchEvent branches on it.
     */
    private boolean touchActive = true;
    /**
     * Cleared when a page starts loading or reports low progress, and set once the bridge script
     * has been evaluated; injectBridge does nothing while it is true.
     */
    private boolean bridgeInjected;

    public IOTWebVIew(Context context) {
        super(context);
        this.setupWebView(context);
    }

    public IOTWebVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setupWebView(context);
    }

    public IOTWebVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.setupWebView(context);
    }

    @Override
    public void touchDown() {
        touchActive = false;
        // Only a page hosted where a parent was handed in through setDisallowInterceptTouchEventView
        // (IOTFragment) keeps that parent from taking the touch.
        if (interceptView != null) {
            interceptView.requestDisallowInterceptTouchEvent(true);
        }
        LogUtil.debug(TAG, "touchDown");
    }

    @Override
    public void touchMove() {

    }

    @Override
    public void touchUp() {
        // Lets the next press again hand interception back to the parent in onInterceptTouchEvent.
        touchActive = true;
        LogUtil.debug(TAG, "touchUp");
    }

    @Override
    public void goBack(String module, String page) {
        // Only the homebase index page is handled, by opening a new IOTWebViewActivity on the home
        // URL; other module and page pairs are ignored.
        if (module.equals("homebase") && page.equals("index")) {
            Intent intent = new Intent(contextRef.get(), IOTWebViewActivity.class);
            // the home page, as the home tab (家居) shows it
            intent.putExtra("title", "家居");
            intent.putExtra("url", BaseConstant.getHomeUrl());
            contextRef.get().startActivity(intent);
        }
    }

    @Override
    public void scroll(float x, float y) {
    }

    @Override
    public void showBridgeLoading() {

    }

    @Override
    public void showToast(String message) {
        CustomToast.showToast(message);
    }

    @Override
    public void titleBarVisibility(boolean visible) {
        // Without a host callback, the page's request to show or hide the title bar has no effect.
        if (activityCallback != null) {
            activityCallback.onTitleBarVisibility(visible);
        }
    }

    @Override
    public void setTitleBarRights(TitleBarButton[] buttons) {
        // The screen's title bar has one button: the page's first one goes there.
        Context context = contextRef.get();
        if (buttons != null && buttons.length > 0 && context instanceof IOTWebViewActivity) {
            ((IOTWebViewActivity) context).runOnUiThread(new TitleBarButtonTask((IOTWebViewActivity) context, buttons[0]));
        }
    }

    @Override
    public void storageSave(String key, String value) {
        // Keys from all pages share one preference file, so two pages writing the same key
        // overwrite each other.
        SharedPreferenceManager.putStringInFile(STORAGE, key, value);
    }

    @Override
    public void storageGet(String key, StorageCallback callback) {
        // A missing key is reported to the callback as null.
        callback.onResult(SharedPreferenceManager.getStringInFile(STORAGE, key, null));
    }

    @Override
    public void storageRemove(String key) {
        // a null value removes the key
        SharedPreferenceManager.putStringInFile(STORAGE, key, null);
    }

    private void setupWebView(Context context) {
        this.contextRef = new WeakReference<>(context);
        WebSettings webSettings = this.getSettings();
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen. DOM storage and the app cache let pages keep local data, and password
        // saving is turned off.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setSavePassword(false);
        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of page contents follows the app's debuggable flag, on API 19 and
            // above where this call exists.
            WebView.setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 on, plain HTTP resources inside an HTTPS page are blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        this.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                LogUtil.info(TAG, "onPageStarted url = " + url);
                if (view instanceof IOTWebVIew) {
                    // Each new page needs its own run of the script, so the flag is cleared before
                    // the page runs.
                    bridgeInjected = false;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                LogUtil.info(TAG, "The shouldOverrideUrlLoading old...");

                if (view instanceof IOTWebVIew) {
                    bridgeInjected = false;

                }
                // The default result lets the WebView load the URL itself.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtil.info(TAG, "onPageFinished url = " + url);
                if (view instanceof IOTWebVIew) {
                    // Injecting at page finish covers loads whose progress callbacks never reached
                    // a point where injection ran.
                    injectBridge(IOTWebVIew.this);
                }
                super.onPageFinished(view, url);
            }
        });
        IOTWebChromeClient webChromeClient = new IOTWebChromeClient(webBridge) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                LogUtil.info(TAG, "onProgressChanged progress: " + newProgress);
                if (view instanceof IOTWebVIew) {
                    IOTWebVIew wv = (IOTWebVIew) view;
                    // Progress up to 25 is treated as the start of a load and clears the flag, and
                    // above 25 an injection is tried. For example, callbacks at 10, 70 and 100
                    // clear the flag at 10, skip at 70 and inject at 100.
                    if (newProgress <= 25) {
                        bridgeInjected = false;
                    }
                    if (newProgress > 25) {
                        injectBridge(wv);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }
        };
        this.setWebChromeClient(webChromeClient);
    }

    void injectBridge(@NonNull final WebView wv) {
        if (!bridgeInjected) {
            // Progress strictly between 65 and 100 is skipped and left to a later call at 100 or
            // to onPageFinished; values from 26 to 65, and exactly 100, go ahead.
            if (wv.getProgress() > 65 && wv.getProgress() < 100) {
                LogUtil.info(TAG, "The progress is > 65 and < 100 ,so do not to injector.");
            } else {
                LogUtil.info(TAG, "Start to injector the bridge.");
                // evaluateJavascript must run on the UI thread, so the call and the flag update
                // are posted there, and the flag is set only after the script has been submitted.
                ActivityUtil.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wv.evaluateJavascript(webBridge.injectedScript(), null);
                        bridgeInjected = true;
                    }
                });
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The result is always the base WebView's own decision; the branches below only steer the
        // registered parent and touchCallback.
        boolean intercepted = false;
        try {
            if (interceptView != null) {
                // With no page touch in progress, a new press gives interception back to the
                // parent, and the position is recorded in lastX and lastY.
                if (touchActive) {
                    int x = (int) event.getX();
                    int y = (int) event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            interceptView.requestDisallowInterceptTouchEvent(false);
                            break;
                    }

                    lastX = x;
                    lastY = y;
                } else {

                    // While the page holds the touch, moves and the press itself go to
                    // touchCallback if one is set, and a lift or cancel ends the gesture by
                    // releasing the parent again.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            LogUtil.debug(TAG, "ACTION_DOWN");
                            // a press is also reported as a move
                        case MotionEvent.ACTION_MOVE:
                            if (touchCallback != null) {
                                touchCallback.onTouchMove();
                            }
                            LogUtil.debug(TAG, "ACTION_move");
                            break;
                        case MotionEvent.ACTION_UP:
                        case MotionEvent.ACTION_CANCEL:
                            LogUtil.debug(TAG, "ACTION_up");
                            if (touchCallback != null) {
                                touchCallback.onTouchUp();
                            }
                            interceptView.requestDisallowInterceptTouchEvent(false);
                            break;
                    }
                }
            }
            intercepted = super.onInterceptTouchEvent(event);
        } catch (Exception e) {
            super.onInterceptTouchEvent(event);
        }
        return intercepted;
    }


    @Override
    public void close() {
        // As with open and setTitle, only a host that set a callback (IOTWebViewActivity) closes.
        if (activityCallback != null) {
            activityCallback.onClose();
        }
    }

    @Override
    public void open(String title, final String url) {
        // The URL replaces the current page in this view; the title is passed on only when it is
        // non-empty and a host callback exists.
        this.loadUrl(url);
        if (!StringUtil.isEmpty(title) && activityCallback != null) {
            activityCallback.onTitle(title);
        }
    }

    @Override
    public void openNewWebView(String title, String url) {
        if (contextRef != null && contextRef.get() != null) {
            Intent intent = new Intent(contextRef.get(), IOTWebViewActivity.class);
            // The new-task flag allows the activity to start from a context that is not itself an
            // activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("title",title);
            intent.putExtra("url",url);
            contextRef.get().startActivity(intent);
        }
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void setTitle(String title) {
        if (!StringUtil.isEmpty(title) && activityCallback != null) {
            activityCallback.onTitle(title);
        }
    }

    @Override
    public void setTitleBarStyle(String style) {
    }

    @Override
    public void errorView(boolean show, String message) {
    }

    @Override
    public void setTitleBarRightDotState(boolean visible) {
    }

    @Override
    public void openExternal(String url) {
        if (contextRef != null && contextRef.get() != null) {
            Intent intent = new Intent();
            // The URL goes to whichever app handles a view intent for it, outside this web view.
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(url));
            contextRef.get().startActivity(intent);
        } else {
            LogUtil.error(TAG, "contextWeak==null");
        }
    }


    /**
     * Sets the host that receives title, close and title-bar visibility requests; passing null
     * detaches it.
     */
    public void setTitileCallBack(ActivityCallback activityCallback) {
        this.activityCallback = activityCallback;
    }


    /**
     * Implemented by the hosting screen; the view calls it from setTitle, open, close and
     * titleBarVisibility.
     */
    public interface ActivityCallback {
        void onTitle(String title);

        void onClose();

        void onTitleBarVisibility(boolean visible);
    }


    /**
     * Resetting touchActive means the first press after registration lets the parent intercept,
     * until the page calls touchDown.
     */
    public void setDisallowInterceptTouchEventView(ViewGroup parentView) {
        interceptView = parentView;
        touchActive = true;
    }
}
