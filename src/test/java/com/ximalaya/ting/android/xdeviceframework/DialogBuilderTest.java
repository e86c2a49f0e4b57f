/*
 * Robolectric tests that show a DialogBuilder in each of its modes and check which buttons appear
 * and which callback runs. Every callback appends a tag to one shared StringBuilder, so an exact
 * equality check proves that just that one callback fired. Each test builds a fresh dialog through
 * builder(), shows it, then inspects the most recently shown Dialog through ShadowDialog.
 */
package com.ximalaya.ting.android.xdeviceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ximalaya.ting.android.xdeviceframework.FrameworkTestApp.Host;
import com.ximalaya.ting.android.xdeviceframework.view.dialog.DialogBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(application = FrameworkTestApp.class)
public class DialogBuilderTest {

    /**
     * JUnit makes a new test instance per test method, so this starts empty in each test.
     */
    private final StringBuilder calls = new StringBuilder();

    private DialogBuilder builder() {
        // setupActivity drives Host through create, start and resume, so the dialog is attached to
        // a live activity window.
        return new DialogBuilder(Robolectric.setupActivity(Host.class)).setMessage("m")
                .setOkBtn("ok", () -> calls.append("ok"))
                .setNeutralBtn("later", () -> calls.append("neutral"))
                .setCancelBtn("no", () -> calls.append("cancel"));
    }

    private static Button button(Dialog dialog, int id) {
        return (Button) dialog.findViewById(id);
    }

    @Test
    public void threeButtonsShowAndEachRunsItsCallback() {
        builder().showMultiButton();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button neutral = button(dialog, R.id.neutral_btn);
        assertEquals(View.VISIBLE, neutral.getVisibility());
        assertEquals("later", neutral.getText().toString());
        assertEquals(View.VISIBLE, button(dialog, R.id.ok_btn).getVisibility());
        assertEquals(View.VISIBLE, button(dialog, R.id.cancel_btn).getVisibility());
        // The second separator goes with the neutral button; the confirm test expects both to be
        // GONE.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_separator_border_2).getVisibility());

        neutral.performClick();
        assertEquals("neutral", calls.toString());
        // A button click also dismisses the dialog, not just the callback.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmHidesTheNeutralButtonAndCancellingRunsTheCancelCallback() {
        DialogBuilder builder = builder();
        builder.showConfirm();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, button(dialog, R.id.neutral_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_separator_border_2).getVisibility());

        builder.cancel();
        // Runs pending main-looper work so that anything the cancel queues has happened before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", calls.toString());
        assertFalse(builder.isShowing());
    }

    @Test
    public void aWarningHasOnlyTheOkButton() {
        builder().showWarning();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, button(dialog, R.id.cancel_btn).getVisibility());
        assertEquals(View.GONE, button(dialog, R.id.neutral_btn).getVisibility());
        button(dialog, R.id.ok_btn).performClick();
        assertEquals("ok", calls.toString());
    }

    @Test
    public void tappingALinkInTheMessageCallsTheUrlCallback() {
        builder().setMessage("请阅读<a href=\"https://terms.example/user\">用户协议</a>")
                .setUrlCallback(url -> calls.append(url)).showWarning();
        // Idling lets the TextView be laid out, so getLayout() below has a layout to measure.
        shadowOf(Looper.getMainLooper()).idle();
        TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.msg_tv);
        // The message text starts with three characters before the link, so the link covers
        // offsets 3 to 6 and offset 5 falls inside it; adding the padding turns layout coordinates
        // into view coordinates.
        float x = message.getLayout().getPrimaryHorizontal(5) + message.getTotalPaddingLeft();
        // One pixel above the first line's baseline keeps the touch inside that line's glyphs.
        float y = message.getLayout().getLineBaseline(0) + message.getTotalPaddingTop() - 1;
        long now = SystemClock.uptimeMillis();
        // A DOWN and an UP 50 ms later at the same point form a tap on the link.
        message.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        message.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        assertEquals("https://terms.example/user", calls.toString());
    }
}
