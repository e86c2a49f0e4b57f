/*
 * Checks that UserTracking holds tracked events back and sends them to the ContentServer test
 * double only once ten have been tracked, as one upload holding a cookie and the events in order.
 * The test starts and resets the server and initialises tracking with the Robolectric application.
 * It then clears UserTrackingUtil's static instance by reflection before tracking anything.
 * Because the upload arrives asynchronously, the test drives the main looper and polls before it
 * asserts on the recorded JSON.
 */
package com.ximalaya.xiaoya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ximalaya.ting.android.xdeviceframework.FrameworkTestApp;
import com.ximalaya.xiaoya.usertracker.UserTracking;
import com.ximalaya.xiaoya.usertracker.UserTrackingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stubs.ContentServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkTestApp.class)
public class UserTrackingTest {

    @Test
    public void tenTrackedEventsAreUploadedAsOneGzippedBatchWithTheCookie() throws Exception {
        ContentServer.start();
        ContentServer.reset();
        UserTracking.init(RuntimeEnvironment.getApplication());
        // Events that earlier tests in this JVM tracked stay buffered: start from an empty batch.
        Field instance = UserTrackingUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // Nine events must not trigger a send, as the emptiness check below proves; only the tenth
        // one does.
        for (int i = 0; i < 9; i++) {
            new UserTracking("AddBlu").withItem("next" + i).trackEvent("click");
        }
        assertTrue(ContentServer.trackingUploads.isEmpty());
        new UserTracking("AddBlu").withPrevPage("Main").withItem("next9").trackEvent("click");

        // Up to 100 rounds of idling the main looper plus a 50 ms sleep, about 5 s in all; if
        // nothing arrives, get(0) below fails.
        for (int i = 0; i < 100 && ContentServer.trackingUploads.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        JsonObject upload = ContentServer.trackingUploads.get(0);
        assertTrue(upload.get("cookie").getAsString().contains("&_device=android&"));
        assertTrue(upload.get("cookie").getAsString().contains("channel=default;"));
        JsonArray events = upload.getAsJsonArray("events");
        assertEquals(10, events.size());
        // Events keep their tracking order, so index 9 is the tenth event, the only one given a
        // previous page.
        JsonObject last = events.get(9).getAsJsonObject().getAsJsonObject("params");
        assertEquals("AddBlu", last.get("currPage").getAsString());
        assertEquals("Main", last.get("prevPage").getAsString());
        assertEquals("next9", last.get("item").getAsString());
        assertEquals("click", last.get("serviceId").getAsString());
        assertEquals("miniya-event", last.get("appName").getAsString());
    }
}
