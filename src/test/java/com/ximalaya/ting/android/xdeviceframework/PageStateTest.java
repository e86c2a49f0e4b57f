/*
 * Checks that a page's Observable transformers swap its state overlays. StatePage returns views
 * tagged loading, empty and error, and each test finds them by tag in the page's view. With the
 * three-state transformer, an empty list leaves the no-content overlay, an error leaves the
 * network-error overlay and a non-empty item clears it. The two-state transformer only clears
 * loading and never adds the error overlay.
 */
package com.ximalaya.ting.android.xdeviceframework;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.ximalaya.ting.android.xdeviceframework.FrameworkTestApp.Host;
import com.ximalaya.ting.android.xdeviceframework.FrameworkTestApp.Page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

import io.reactivex.Observable;

/**
 * A page's loading transformers put the loading, no-content and network-error overlays over it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkTestApp.class)
public class PageStateTest {

    public static class StatePage extends Page {
        /**
         * Builds a fresh view on each call, tagged so the test can find it by tag wherever the
         * page adds it.
         */
        private View tagged(String tag) {
            View view = new View(getActivity());
            view.setTag(tag);
            return view;
        }

        @Override
        protected View getLoadingView() {
            return tagged("loading");
        }

        @Override
        protected View getNoContentView() {
            return tagged("empty");
        }

        @Override
        protected View getNetworkErrorView() {
            return tagged("error");
        }
    }

    /**
     * Pushes the page onto a new Host's stack and idles, so the page has its view before any
     * overlay is added.
     */
    private StatePage open() {
        Host host = Robolectric.setupActivity(Host.class);
        StatePage page = new StatePage();
        host.manageFragment.startFragment(page, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    @Test
    public void anEmptyListShowsNoContentAndAnErrorShowsTheNetworkError() {
        StatePage page = open();
        // The assertions follow subscribe directly, so the transformer's overlay changes must
        // happen during the call.
        Observable.just(Collections.emptyList()).compose(page.applyLoadingThreeState()).subscribe();
        assertNull(page.getView().findViewWithTag("loading"));
        assertNotNull(page.getView().findViewWithTag("empty"));

        // The empty error handler keeps the error from going unhandled; the empty overlay gives
        // way to the error one.
        Observable.error(new RuntimeException("down")).compose(page.applyLoadingThreeState()).subscribe(o -> { }, e -> { });
        assertNull(page.getView().findViewWithTag("empty"));
        assertNotNull(page.getView().findViewWithTag("error"));

        // A non-empty emission removes the error overlay.
        Observable.just("item").compose(page.applyLoadingThreeState()).subscribe();
        assertNull(page.getView().findViewWithTag("error"));
    }

    @Test
    public void theTwoStateLoadingShowsNoErrorAndSetLoadingTogglesTheOverlay() {
        StatePage page = open();
        // setLoading(true) adds the loading overlay directly, without a stream.
        page.setLoading(true);
        assertNotNull(page.getView().findViewWithTag("loading"));
        Observable.error(new RuntimeException("down")).compose(page.applyLoadingTwoState()).subscribe(o -> { }, e -> { });
        assertNull(page.getView().findViewWithTag("loading"));
        assertNull(page.getView().findViewWithTag("error"));
    }
}
