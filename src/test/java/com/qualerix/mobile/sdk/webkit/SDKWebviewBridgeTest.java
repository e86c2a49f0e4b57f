/*
 * Drives SDKWebview's JavaScript bridge the way a page would. Each test builds a request message
 * and posts it to the RKWebBridge registered on the WebView from a separate thread. It then drains
 * the main looper and parses the response script the view last evaluated. PageView overrides the
 * view's screen callbacks to record what reached it: the opened URL, whether it opened on the main
 * looper, the title-bar buttons and an in-memory storage map. The static call helper is public so
 * other tests can drive any WebView carrying the bridge this way; each call must finish idling
 * before it reads the last evaluated script.
 */
package com.qualerix.mobile.sdk.webkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.qualerix.mobile.lib.BaseLibrary;
import com.qualerix.mobile.lib.xbase.app.AppCenter;
import com.qualerix.mobile.lib.xbase.app.AppInfo;
import com.qualerix.mobile.webview.lib.RKWebBridge;
import com.qualerix.mobile.webview.lib.bean.TitleBarButton;
import com.qualerix.mobile.webview.lib.callback.StorageCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

/**
 * A page's bridge calls through SDKWebview: the App, View and Phone modules reach the screen on
 * the UI thread and the page gets its answer; Media and OAuth are registered too.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SDKWebviewBridgeTest {

    /**
     * Records what the bridge delivers instead of acting on it; the overrides with empty bodies
     * are calls these tests don't check.
     */
    static class PageView extends SDKWebview {
        /**
         * Backs the Phone storage calls, so storageGet answers whatever storageSave put, and null
         * after storageRemove or for a key never saved.
         */
        final Map<String, String> storage = new HashMap<>();
        String opened;
        boolean openedOnUiThread;
        TitleBarButton[] rights;

        PageView(Context context) {
            super(context);
        }

        @Override public void close() { }
        @Override public void open(String title, String url) {
            opened = url;
            // True only when open runs on the main looper, which shows the bridge moved the call
            // off the posting thread onto the UI thread.
            openedOnUiThread = Looper.myLooper() == Looper.getMainLooper();
        }
        @Override public void openNewWebView(String title, String url) { opened = "new:" + url; }
        @Override public void openExternal(String url) { }
        @Override public void goBack(String module, String page) { }
        @Override public void touchDown() { }
        @Override public void touchMove() { }
        @Override public void touchUp() { }
        @Override public void scroll(float x, float y) { }
        @Override public void storageSave(String key, String value) { storage.put(key, value); }
        /**
         * Answers through the callback at once; a missing key passes null, which the page receives
         * as a null value under result.
         */
        @Override public void storageGet(String key, StorageCallback callback) { callback.onResult(storage.get(key)); }
        @Override public void storageRemove(String key) { storage.remove(key); }
        @Override public void showToast(String message) { }
        @Override public void titleBarVisibility(boolean visible) { }
        @Override public void setTitle(String title) { }
        @Override public void setTitleBarStyle(String style) { }
        @Override public void setTitleBarRights(TitleBarButton[] buttons) { rights = buttons; }
        @Override public void setTitleBarRightDotState(boolean visible) { }
        @Override public void showBridgeLoading() { }
        @Override public void hideLoading() { }
        @Override public void errorView(boolean show, String message) { }
    }

    private PageView view;
    private RKWebBridge bridge;

    @Before
    public void setUp() {
        view = new PageView(RuntimeEnvironment.getApplication());
        // Fetched from the shadow's registered JavaScript interfaces under the name RKWebBridge
        // publishes, so the test holds the same object the page talks to; the last test reads its
        // injected script.
        bridge = (RKWebBridge) shadowOf(view).getJavascriptInterface(RKWebBridge.Companion.getBridgeName());
    }

    private JSONObject call(String module, String method, String params) throws Exception {
        return call(view, module, method, params);
    }

    /** Posts a page message from another thread, as the WebView's JavaBridge thread does, and returns the answer. */
    public static JSONObject call(WebView view, String module, String method, String params) throws Exception {
        RKWebBridge bridge = (RKWebBridge) shadowOf(view).getJavascriptInterface(RKWebBridge.Companion.getBridgeName());
        // The fixed method_serial 7 lets the reply be matched, because the response must echo it
        // back; params is spliced in unquoted, so callers pass it as JSON text.
        String message = "{\"type\":\"request\",\"module\":\"" + module + "\",\"method\":\"" + method
                + "\",\"method_serial\":\"7\",\"params\":" + params + "}";
        // postMessage runs on a fresh thread and join waits for it, so any work the bridge posts
        // to the main looper is queued but not yet run when join returns.
        Thread page = new Thread(() -> bridge.postMessage(message));
        page.start();
        page.join();
        // Draining the main looper runs the queued UI work and the evaluation of the reply script,
        // which getLastEvaluatedJavascript then returns.
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(view).getLastEvaluatedJavascript();
        String prefix = "window.internal_bridge.nativeToJS(";
        assertTrue(js, js.startsWith(prefix));
        // Drops the prefix and two trailing characters, so only the JSON object inside the
        // parentheses is parsed.
        JSONObject answer = new JSONObject(js.substring(prefix.length(), js.length() - 2));
        assertEquals("response", answer.getString("type"));
        assertEquals("7", answer.getString("method_serial"));
        // Only params is returned; it carries either result or error, which each test picks out.
        return answer.getJSONObject("params");
    }

    @Test
    public void appOpenRunsOnUiThreadAndAnswers() throws Exception {
        JSONObject params = call("App", "open", "{\"title\":\"t\",\"url\":\"https://page.example/a\"}");
        assertEquals("success", params.getString("result"));
        assertEquals("https://page.example/a", view.opened);
        assertTrue(view.openedOnUiThread);

        // Without url the bridge answers ERROR_INVALID_PARAMS instead of opening, so opened keeps
        // the earlier URL.
        JSONObject error = call("App", "open", "{\"title\":\"t\"}").getJSONObject("error");
        assertEquals("ERROR_INVALID_PARAMS", error.getString("code"));
    }

    @Test
    public void phoneStorageKeepsValuesForThePage() throws Exception {
        call("Phone", "storageSave", "{\"key\":\"k\",\"value\":\"v\"}");
        // storageGet answers under result.value, so a save followed by a get round-trips through
        // PageView's map.
        assertEquals("v", call("Phone", "storageGet", "{\"key\":\"k\"}").getJSONObject("result").getString("value"));
        call("Phone", "storageRemove", "{\"key\":\"k\"}");
        assertTrue(call("Phone", "storageGet", "{\"key\":\"k\"}").getJSONObject("result").isNull("value"));
    }

    @Test
    public void viewTitleBarRightsReachTheScreen() throws Exception {
        // Each button's text and targetUrl land on TitleBarButton fields, in array order.
        call("View", "navigationBarRights", "{\"buttons\":[{\"text\":\"Help\",\"targetUrl\":\"close\"}]}");
        assertEquals("Help", view.rights[0].getText());
        assertEquals("close", view.rights[0].getTargetUrl());
    }

    @Test
    public void mediaBuildsASignedCloudBody() throws Exception {
        // Media signing needs app credentials in AppCenter and an initialized BaseLibrary before
        // the call. The body echoes the intent, carries appKey in commonParams and the page's
        // params in businessParams.
        AppCenter.Companion.setInfo(new AppInfo.Builder().appKey("key").appSecret("secret").build());
        BaseLibrary.initialize(RuntimeEnvironment.getApplication(), true);
        JSONObject body = call("Media", "v2BuildBody", "{\"intent\":\"play\",\"params\":{\"id\":\"9\"}}").getJSONObject("result");
        assertEquals("play", body.getString("intent"));
        assertEquals("com.qualerix.cas.music", body.getString("domain"));
        assertEquals("key", body.getJSONObject("commonParams").getString("appKey"));
        // Only the sign's length of 32 is checked, not its value.
        assertEquals(32, body.getString("sign").length());
        assertEquals("9", body.getJSONObject("businessParams").getString("id"));
    }

    @Test
    public void unknownMethodAndOAuthWithoutPartyApp() throws Exception {
        // An unknown method answers ERROR_UNSUPPORTED, and OAuth's wxBind answers
        // ERROR_OAUTH_UNINSTALL here and opens nothing, so opened stays null.
        assertEquals("ERROR_UNSUPPORTED", call("View", "fly", "{}").getJSONObject("error").getString("code"));
        assertEquals("ERROR_OAUTH_UNINSTALL", call("OAuth", "wxBind", "{}").getJSONObject("error").getString("code"));
        assertNull(view.opened);
        // The injected script must declare a taro object for each of the five modules the bridge
        // registers.
        String script = bridge.injectedScript();
        for (String module : new String[]{"App", "View", "Phone", "Media", "OAuth"}) {
            assertTrue(module, script.contains("taro." + module + " = new function()"));
        }
    }
}
