/*
 * Shared fixture for the content tests. start signs a user in and opens the database, host builds
 * a Host activity and runs it to resumed, and finish tears it down between tests. Network answers
 * come back on other threads, so await and idle advance Robolectric's paused main looper in 10 ms
 * steps until a view condition holds. Only the last host built is kept in the static controller,
 * so finish tears down that one alone.
 */
package com.albera.xiaoyaRok.module.content;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.base.activity.XYBaseActivity;
import com.albera.xiaoyaRok.base.application.XYApplication;
import com.albera.xiaoyaRok.business.main.MainFragment;
import com.albera.xiaoyaRok.greendao.entity.DaoMaster;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseFragment;

import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The content tab as the main screen hosts it: ContentRootFragment in the home frame, pages on the
 * ManageFragment stack opened from StartFragmentEvent as MainFragment opens them; the content
 * server stand-in up and a user signed in through it.
 */
public final class ContentTestSupport {
    /**
     * Activity that puts the content root in the home frame and pushes pages from
     * StartFragmentEvent onto the manage stack, which top() reads back. getTopFragment always
     * returns root, whatever has been pushed.
     */
    public static class Host extends XYBaseActivity {
        public final ContentRootFragment root = new ContentRootFragment();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            replaceFragment(R.id.fra_home, root);
        }

        @Override
        protected int getContentLayoutId() {
            return R.layout.activity_main;
        }

        @Override
        protected int getManageFragmentLayoutId() {
            return R.id.fra_manage;
        }

        @Override
        public BaseFragment getTopFragment() {
            return root;
        }

        @Override
        public void onResult(Object params) {
        }

        @Subscribe
        public void onEvent(MainFragment.StartFragmentEvent event) {
            // Handles the StartFragmentEvent a page posts to open another, and pushes that page
            // onto this host's stack with the event's class and arguments.
            openFragment(event.getFragmentClass(), event.getFragmentArgs(), 0, 0, null);
        }

        /** The page on top of the stack, once its view is up. */
        @SuppressWarnings("unchecked")
        public <T extends Fragment> T top() throws InterruptedException {
            // Waits until the top page exists and has its view, so callers can call findViewById
            // at once. The result is cast to whatever type the caller assigns it to.
            await(() -> SignedIn.top(this) != null && SignedIn.top(this).getView() != null);
            return (T) SignedIn.top(this);
        }
    }

    /** Signs in (content server and device cloud stand-ins) and opens the app's database. */
    public static void start() throws Exception {
        // Sign-in comes first, then the database. A test that needs only the database, as the
        // search test on a car device does, calls openDatabase alone.
        SignedIn.signIn();
        openDatabase();
    }

    /** The database AppUtil opens at start (search history). */
    public static void openDatabase() {
        // Each call builds a fresh session on the same file name and replaces the static
        // XYApplication.daoSession.
        XYApplication.daoSession = new DaoMaster(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
                "mini_xy.db", null).getWritableDb()).newSession();
    }

    private static ActivityController<Host> controller;

    public static Host host() throws Exception {
        // setup() runs the activity through create, start and resume. The idle after it lets work
        // posted during those steps run before tests look at views.
        controller = Robolectric.buildActivity(Host.class).setup();
        Host host = controller.get();
        idle();
        return host;
    }

    /** Runs the main looper 10 ms on (animations advance with its clock). */
    /**
     * Closes the host, so that its pages leave the event bus, and lets answers still on their way
     * (token refreshes) land before the next test signs in.
     */
    public static void finish() throws InterruptedException {
        // Takes the activity down in lifecycle order. controller is null when no host was built in
        // the test.
        if (controller != null) controller.pause().stop().destroy();
        controller = null;
        // Fifty rounds of a 10 ms sleep plus an idle take at least half a second. They let late
        // answers reach the main looper and run before the next test.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    public static void idle() {
        // Advances the paused main looper's clock by 10 ms and runs whatever falls due in that
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
    }

    /** Runs the main looper until the condition holds (requests answer on other threads). */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Runs up to 1000 rounds of a 10 ms sleep and an idle, at least ten seconds. It then
        // checks the condition once more, so a timeout fails the test rather than returning
        // quietly.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Whether some TextView under the view shows the text. */
    public static boolean shows(View view, String text) {
        // A match counts when the view is shown, or when it merely has VISIBLE set on itself. That
        // also accepts a view whose parent is hidden.
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view.isShown() || view.getVisibility() == View.VISIBLE;
        }
        if (view instanceof ViewGroup) {
            // Depth-first over the children, returning at the first match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private ContentTestSupport() {
    }
}
