/*
 * Checks two paths: IXyRouter's service registry and MyReceiver's handling of an opened push
 * notification. Services are registered by interface and implementation class and come back as one
 * shared instance. An unregistered interface still yields an object whose methods answer null. The
 * receiver turns the push's extra JSON into a VIEW intent for its urlScheme, or for the bare app
 * link when the extra is missing or unparsable, and that intent is then handed to the registered
 * IPushDispatcher. After each test, forgetServices nulls the router's singleton field so that
 * registrations don't carry over to the next test.
 */
package com.ximalaya.xiaoya;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.ximalaya.ting.android.xdeviceframework.FrameworkTestApp;
import com.ximalaya.xiaoya.business.push.MyReceiver;
import com.ximalaya.xiaoya.router.IXyRouter;
import com.ximalaya.xiaoya.router.service.push.IPushDispatcher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkTestApp.class)
public class RouterPushTest {

    public interface Greeter {
        String hello();
    }

    public interface Unregistered {
        String name();
    }

    static class GreeterImpl implements Greeter {
        /**
         * Private, yet the router still builds the instance from the registered class.
         */
        private GreeterImpl() {
        }

        @Override
        public String hello() {
            return "hi";
        }
    }

    static class RecordingDispatcher implements IPushDispatcher {
        /**
         * Static, so the test reads the intent from whichever instance the router created.
         */
        static Intent last;

        @Override
        public void dispatchByIntent(Activity activity, Intent intent) {
            last = intent;
        }
    }

    @After
    public void forgetServices() throws Exception {
        // Reflection reaches the static field named instance on the router's runtime class and
        // sets it to null.
        Field instance = IXyRouter.getInstance().getClass().getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void aRegisteredServiceComesBackAndAnUnregisteredOneAnswersNull() {
        IXyRouter.getInstance().register(Greeter.class, GreeterImpl.class);
        Greeter greeter = IXyRouter.getInstance().getService(Greeter.class);
        assertEquals("hi", greeter.hello());
        // Two lookups give the same object, so the service is created only once.
        assertSame(greeter, IXyRouter.getInstance().getService(Greeter.class));
        // An unregistered interface returns a non-null object whose name() answers null, rather
        // than returning null itself.
        assertNull(IXyRouter.getInstance().getService(Unregistered.class).name());
    }

    private static Intent open(String extra) {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED);
        // The notification id value isn't checked; the extra, when given, carries the JSON the
        // receiver reads.
        push.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 3);
        if (extra != null) {
            push.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        // onReceive is called directly rather than through a broadcast, and the activity it starts
        // is read back from the shadow application.
        new MyReceiver().onReceive(app, push);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void anOpenedPushLinkReachesThePushDispatcher() {
        String link = "xiaoya://ximalaya.com/album_detail?album_id=7";
        Intent view = open("{\"urlScheme\":\"" + link + "\"}");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The urlScheme from the extra becomes the intent's data unchanged.
        assertEquals(link, view.getDataString());

        IXyRouter.getInstance().register(IPushDispatcher.class, RecordingDispatcher.class);
        Activity activity = Robolectric.setupActivity(Activity.class);
        // The receiver's intent goes to whichever dispatcher the router holds, here
        // RecordingDispatcher.
        IXyRouter.getInstance().getService(IPushDispatcher.class).dispatchByIntent(activity, view);
        assertSame(view, RecordingDispatcher.last);
    }

    @Test
    public void aPushWithoutAUsableLinkOpensTheApp() {
        // Both a missing extra and unparsable JSON fall back to the bare app link.
        assertEquals("xiaoya://ximalaya.com", open(null).getDataString());
        assertEquals("xiaoya://ximalaya.com", open("{not json").getDataString());
    }
}
