package com.ximalaya.xiaoya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ximalaya.ting.android.xdeviceframework.FrameworkTestApp;
import com.ximalaya.xiaoya.usertracker.UserTracking;
import com.ximalaya.xiaoya.usertracker.UserTrackingUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkTestApp.class)
public class UserTrackingTest {

    @Test
    public void tenTrackedEventsAreUploadedAsOneGzippedBatchWithTheCookie() throws Exception {
        BlockingQueue<StubServer.Call> uploads = new LinkedBlockingQueue<>();
        StubServer.register("track.ximalaya.com", call -> {
            uploads.add(call);
            return new StubServer.Reply(200, "{\"ret\":0}");
        });
        StubServer.start();
        UserTracking.init(RuntimeEnvironment.getApplication());
        // Events that earlier tests in this JVM tracked stay buffered: start from an empty batch.
        Field instance = UserTrackingUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        for (int i = 0; i < 9; i++) {
            new UserTracking("AddBlu").withItem("next" + i).trackEvent("click");
        }
        assertTrue(uploads.isEmpty());
        new UserTracking("AddBlu").withPrevPage("Main").withItem("next9").trackEvent("click");

        StubServer.Call upload = null;
        for (int i = 0; i < 100 && upload == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            upload = uploads.poll(50, TimeUnit.MILLISECONDS);
        }
        assertEquals("POST", upload.method);
        assertEquals("/api/v1/statistics", upload.path);
        assertTrue(upload.header("Cookie").contains("&_device=android&"));
        assertTrue(upload.header("Cookie").contains("channel=default;"));
        JsonArray events = JsonParser.parseString(upload.body).getAsJsonObject().getAsJsonArray("events");
        assertEquals(10, events.size());
        JsonObject last = events.get(9).getAsJsonObject().getAsJsonObject("params");
        assertEquals("AddBlu", last.get("currPage").getAsString());
        assertEquals("Main", last.get("prevPage").getAsString());
        assertEquals("next9", last.get("item").getAsString());
        assertEquals("click", last.get("serviceId").getAsString());
        assertEquals("miniya-event", last.get("appName").getAsString());
    }
}
