/*
 * Exercises ManageFragment as a stack of BaseActivityLikeFragment pages on a Host activity.
 * Pushing a page hides the one beneath it. Finishing or back removes the top page and shows and
 * resumes the one beneath, while removing a middle page leaves the visible top alone. Fragment
 * transactions run through the main looper, so every stack change is followed by idle before
 * anything is asserted.
 */
package com.ximalaya.ting.android.xdeviceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ximalaya.ting.android.xdeviceframework.FrameworkTestApp.Host;
import com.ximalaya.ting.android.xdeviceframework.FrameworkTestApp.NextPage;
import com.ximalaya.ting.android.xdeviceframework.FrameworkTestApp.Page;
import com.ximalaya.ting.android.xdeviceframework.fragment.BaseActivityLikeFragment;
import com.ximalaya.ting.android.xdeviceframework.fragment.ManageFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkTestApp.class)
public class FragmentStackTest {

    /**
     * Runs the fragment transactions that are pending on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensAPageHandsAResultBackAndPops() {
        Host host = Robolectric.setupActivity(Host.class);
        ManageFragment stack = host.manageFragment;
        Page opener = new Page();
        stack.startFragment(opener, 0, 0);
        idle();
        assertTrue(opener.isAdded());

        // Opening from a page on the stack creates NextPage from its class and pushes it, hiding
        // the opener.
        BaseActivityLikeFragment next = opener.startFragment(NextPage.class, 0, 0);
        idle();
        assertTrue(next instanceof NextPage && next.isAdded());
        assertTrue(opener.isHidden());
        // mStacks now holds the opener and then next.
        assertEquals(2, stack.mStacks.size());
        // The page's root view is the one carrying the container id, since Page inflates the same
        // layout the host uses.
        assertSame(next.getView(), next.findView(R.id.manage_fragment_container));

        final String[] result = new String[1];
        ((Page) next).onDestroy = () -> result[0] = "done";
        // Comparing the resume count before and after shows that finishing the top page resumes
        // the opener exactly once.
        int resumedBefore = opener.resumed;
        ((Page) next).finish();
        idle();
        assertEquals("done", result[0]);
        assertFalse(next.isAdded());
        assertFalse(opener.isHidden());
        assertEquals(resumedBefore + 1, opener.resumed);

        // Back pops the last page and reports true; on the now empty stack it reports false.
        assertTrue(stack.onBackPressed());
        idle();
        assertFalse(opener.isAdded());
        assertTrue(stack.mStacks.isEmpty());
        assertFalse(stack.onBackPressed());
    }

    @Test
    public void pagesBelowTheTopLeaveWithoutShowingAndClearEmptiesTheStack() {
        Host host = Robolectric.setupActivity(Host.class);
        ManageFragment stack = host.manageFragment;
        Page first = new Page();
        Page second = new Page();
        Page third = new Page();
        stack.startFragment(first, 0, 0);
        stack.startFragment(second, 0, 0);
        stack.startFragment(third, 0, 0);
        idle();

        // Removing a page below the top, with the second argument false, leaves third shown and
        // first still hidden.
        stack.removeFragmentFromStacks(second, false);
        idle();
        assertFalse(second.isAdded());
        assertTrue(first.isHidden());
        assertFalse(third.isHidden());

        // Removing the top page then reveals first.
        stack.removeTopFragment();
        idle();
        assertFalse(first.isHidden());

        stack.clearAllFragmentFromStacks();
        idle();
        assertFalse(first.isAdded());
        assertTrue(stack.mStacks.isEmpty());
    }

    @Test
    public void theActivitysRootPageOpensOnTheStackAndFinishesTheActivity() {
        Host host = Robolectric.setupActivity(Host.class);
        Page root = new Page();
        // Root is added straight to the activity's fragment manager, not to the stack, so its
        // startFragment makes NextPage the stack's first entry.
        host.getSupportFragmentManager().beginTransaction().add(root, "root").commitNow();
        BaseActivityLikeFragment next = root.startFragment(NextPage.class, 0, 0);
        idle();
        assertSame(next, host.manageFragment.mStacks.get(0).get());
        // Finishing a page that isn't on the stack finishes the host activity.
        root.finishFragment();
        assertTrue(host.isFinishing());
    }
}
