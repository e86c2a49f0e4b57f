/*
 * Checks the IoT web views and the native bridge they call into. The home tab IOTFragment loads an
 * index page served by DeviceCloudSkills. IOTWebViewActivity follows bridge calls for its title,
 * storage, toasts, title bar, buttons, navigation and closing. Every bridge call goes through
 * call(web, module, method, json) and is read back from its JSON reply, which holds either a
 * result or an error with a code. Only the first test starts the side-menu app, which is why
 * tearDown checks app.host.
 */
package com.albera.xiaoyaRok.business.family;

import static com.albera.xiaoyaRok.business.skill.SkillJobsTest.page;
import static com.qualerix.mobile.sdk.webkit.SDKWebviewBridgeTest.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.business.sideMenu.SideMenuTestSupport;
import com.albera.xiaoyaRok.business.skill.SkillJobsTest;
import com.albera.xiaoyaRok.constant.BaseConstant;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.DeviceCloudSkills;

/** The IoT home tab and the IoT web screen, with their pages' bridge calls. */
@RunWith(RobolectricTestRunner.class)
public class IotJobsTest {
    private final SideMenuTestSupport app = new SideMenuTestSupport();

    @After
    public void tearDown() throws Exception {
        // app.host is null when the test never called app.start, as in
        // webScreenFollowsItsPageTitleButtonsAndClose.
        if (app.host != null) app.stop();
        SkillJobsTest.retrofitAsBefore();
    }

    @Test
    public void homeTabLoadsTheServedPageAndItsBridgeCallsAnswer() throws Exception {
        DeviceCloudSkills.reset();
        // Registration and the served file come before the app starts, so the tab's first load
        // already finds the page.
        DeviceCloudSkills.register("homebase.vendor.example");
        DeviceCloudSkills.files.put("homebase.vendor.example/homebase/index.html", "<html><body>home</body></html>");
        SkillJobsTest.retrofitAsOnDevice();
        app.start(new String[]{"dev1", "Kitchen", "2.1.0"});
        IOTFragment home = page(app, IOTFragment.class);
        IOTWebVIew web = home.getView().findViewById(R.id.wv);
        String url = shadowOf(web).getLastLoadedUrl();
        // The tab loads from the stub server named by the stub.url system property, with host and
        // path appended.
        assertEquals(System.getProperty("stub.url") + "/homebase.vendor.example/homebase/index.html", url);
        // Opening the URL directly shows that the stub serves the exact file put in above.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("<html><body>home</body></html>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // the tab has no screen to close, and the page may hold its touches
        assertEquals("success", call(web, "App", "close", "{}").getString("result"));
        assertEquals("success", call(web, "Phone", "touchDown", "{}").getString("result"));
        // another page opens in the web screen
        call(web, "App", "openNewWebView", "{\"title\":\"Lamp\",\"url\":\"https://homebase.vendor.example/lamp.html\"}");
        // openNewWebView does not load in place; it starts IOTWebViewActivity with the target in
        // its url extra.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IOTWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://homebase.vendor.example/lamp.html", next.getStringExtra("url"));
    }

    @Test
    public void webScreenFollowsItsPageTitleButtonsAndClose() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IOTWebViewActivity.class)
                .putExtra("title", "Lamp").putExtra("url", "https://homebase.vendor.example/lamp.html");
        IOTWebViewActivity screen = Robolectric.buildActivity(IOTWebViewActivity.class, intent).setup().get();
        IOTWebVIew web = screen.findViewById(R.id.wv);
        TextView title = screen.findViewById(R.id.tv_title);
        assertEquals("Lamp", title.getText().toString());
        // The title and url extras drive the screen's first title and first load.
        assertEquals("https://homebase.vendor.example/lamp.html", shadowOf(web).getLastLoadedUrl());

        call(web, "View", "navigationBarSetup", "{\"title\":\"Living room\"}");
        assertEquals("Living room", title.getText().toString());
        // the page keeps values per key, shows a toast and hides or shows the title bar
        call(web, "Phone", "storageSave", "{\"key\":\"room\",\"value\":\"lounge\"}");
        assertEquals("lounge", call(web, "Phone", "storageGet", "{\"key\":\"room\"}").getJSONObject("result").getString("value"));
        call(web, "Phone", "storageRemove", "{\"key\":\"room\"}");
        // After storageRemove, the value reads as JSON null.
        assertTrue(call(web, "Phone", "storageGet", "{\"key\":\"room\"}").getJSONObject("result").isNull("value"));
        call(web, "View", "toast", "{\"message\":\"Saved\"}");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        call(web, "View", "navigationBarHide", "{}");
        // Hiding applies to the title's parent, the whole bar, not just the text view.
        assertEquals(View.GONE, ((View) title.getParent()).getVisibility());
        call(web, "View", "navigationBarShow", "{}");
        assertEquals(View.VISIBLE, ((View) title.getParent()).getVisibility());
        assertEquals("success", call(web, "Phone", "touchDown", "{}").getString("result"));
        // a bad call: open without a url
        assertEquals("ERROR_INVALID_PARAMS", call(web, "App", "open", "{\"title\":\"x\"}").getJSONObject("error").getString("code"));

        // With a url, open loads in the same web view and takes the given title.
        call(web, "App", "open", "{\"title\":\"Bulb\",\"url\":\"https://homebase.vendor.example/bulb.html\"}");
        assertEquals("https://homebase.vendor.example/bulb.html", shadowOf(web).getLastLoadedUrl());
        assertEquals("Bulb", title.getText().toString());

        // A button with a targetUrl appears in tv_function, and tapping it starts a screen with
        // that url.
        call(web, "View", "navigationBarRights", "{\"buttons\":[{\"text\":\"Help\",\"targetUrl\":\"https://homebase.vendor.example/help.html\"}]}");
        TextView button = screen.findViewById(R.id.tv_function);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("Help", button.getText().toString());
        button.performClick();
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("https://homebase.vendor.example/help.html", help.getStringExtra("url"));

        // goBack to homebase/index starts a fresh IOTWebViewActivity rather than going back in
        // this web view.
        call(web, "App", "goBack", "{\"module\":\"homebase\",\"page\":\"index\"}");
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(IOTWebViewActivity.class.getName(), home.getComponent().getClassName());
        // the home page opens in its screen
        IOTWebViewActivity homeScreen = Robolectric.buildActivity(IOTWebViewActivity.class, home).setup().get();
        // That screen shows its fixed home title and loads BaseConstant.getHomeUrl.
        assertEquals("家居", ((TextView) homeScreen.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(BaseConstant.getHomeUrl(), shadowOf((IOTWebVIew) homeScreen.findViewById(R.id.wv)).getLastLoadedUrl());

        call(web, "App", "close", "{}");
        assertTrue(screen.isFinishing());
    }
}
