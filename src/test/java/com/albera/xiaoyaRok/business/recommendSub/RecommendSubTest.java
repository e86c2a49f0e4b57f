/*
 * Checks the recommend-subscribe page against the stubbed content server. setUp signs the test
 * user in, builds RecommendSubActivity and waits until album views tagged with a RecommendSubModel
 * appear in its pager. albumViews and collect find those views by walking the view tree, and the
 * tests compare each view's model with what the server records as subscribed. Both flows end by
 * starting XYMainActivity, which is read through nextActivity.
 */
package com.albera.xiaoyaRok.business.recommendSub;

import static com.albera.xiaoyaRok.SignedIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.business.main.XYMainActivity;
import com.albera.xiaoyaRok.business.recommendSub.model.RecommendSubModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubs.ContentServer;

/** Recommend-subscribe after setup: the first page comes ticked; subscribe the ticked albums, or skip. */
@RunWith(RobolectricTestRunner.class)
public class RecommendSubTest {
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Signing in first gives the page an account whose subscriptions the server tracks under
        // SignedIn.UID.
        SignedIn.signIn();
        activity = Robolectric.buildActivity(RecommendSubActivity.class).setup().get();
        // Albums load asynchronously, so setUp waits for the first tagged view and then drains the
        // main looper once more, so queued work runs before a test taps anything.
        await(() -> albumViews().size() > 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<View> albumViews() {
        List<View> found = new ArrayList<>();
        collect(activity.findViewById(R.id.vp_rs_album), found);
        return found;
    }

    private static void collect(View view, List<View> found) {
        // A view counts as an album only when its tag is a RecommendSubModel; the walk is depth
        // first and also enters the children of a matched view.
        if (view.getTag() instanceof RecommendSubModel) found.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), found);
        }
    }

    private static String nextActivity() {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Returns null when no activity was started; each call takes one started intent off the
        // queue.
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void subscribesTheTickedAlbums() throws Exception {
        Set<Long> ticked = new HashSet<>();
        View untick = null;
        for (View v : albumViews()) {
            RecommendSubModel model = (RecommendSubModel) v.getTag();
            if (model.isChecked()) {
                // The first ticked album is kept to be unticked, and every other ticked album goes
                // into the set expected to be subscribed, so at least two must come ticked for
                // that set to be non-empty.
                if (untick == null) untick = v;
                else ticked.add(model.getAlbum_id());
            }
        }
        assertTrue(!ticked.isEmpty());
        String before = ((TextView) activity.findViewById(R.id.tv_rs_num)).getText().toString();
        untick.performClick();
        String count = ((TextView) activity.findViewById(R.id.tv_rs_num)).getText().toString();
        // The count label is compared as a string, and unticking one album must make it sort lower
        // than before.
        assertTrue(before + " > " + count, count.compareTo(before) < 0);
        long unticked = ((RecommendSubModel) untick.getTag()).getAlbum_id();

        activity.findViewById(R.id.tv_select_ok).performClick();
        await(() -> !ContentServer.subscriptionsOf(SignedIn.UID).isEmpty());
        Set<Long> subscribed = ContentServer.subscriptionsOf(SignedIn.UID);
        // The label's final text must equal the page's template filled with the number of albums
        // the server actually recorded.
        assertEquals(count, "已选" + subscribed.size() + "张专辑");
        assertTrue(subscribed.containsAll(ticked));
        assertTrue(!subscribed.contains(unticked));
        // The main screen starts only after the subscribe call finishes, so the test waits for its
        // intent to be queued before taking it.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(XYMainActivity.class.getName(), nextActivity());
    }

    @Test
    public void skipSubscribesNothing() throws Exception {
        activity.findViewById(R.id.tv_skip).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(XYMainActivity.class.getName(), nextActivity());
        // Skipping leaves the server with no subscriptions for the user, even though the first
        // page came ticked.
        assertTrue(ContentServer.subscriptionsOf(SignedIn.UID).isEmpty());
    }
}
