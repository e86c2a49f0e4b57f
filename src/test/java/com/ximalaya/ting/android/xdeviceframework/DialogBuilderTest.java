/*
 * Checks which buttons DialogBuilder shows in its multi-button, confirm and warning modes, and
 * that each button runs only its own callback. Every test builds the same dialog on a fresh Host
 * activity with all three callbacks appending to calls. The string left in calls therefore names
 * exactly the callbacks that ran, in order.
 */
package com.ximalaya.ting.android.xdeviceframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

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
     * Shared by all three callbacks; if it stays empty, no callback ran.
     */
    private final StringBuilder calls = new StringBuilder();

    private DialogBuilder builder() {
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
        // The shown dialog is found through Robolectric's record of the latest dialog, not through
        // the builder.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Button neutral = button(dialog, R.id.neutral_btn);
        assertEquals(View.VISIBLE, neutral.getVisibility());
        assertEquals("later", neutral.getText().toString());
        assertEquals(View.VISIBLE, button(dialog, R.id.ok_btn).getVisibility());
        assertEquals(View.VISIBLE, button(dialog, R.id.cancel_btn).getVisibility());
        // The second separator shows only together with the neutral button, as the confirm test
        // checks from the other side.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.btn_separator_border_2).getVisibility());

        // Clicking neutral runs its callback alone and dismisses the dialog.
        neutral.performClick();
        assertEquals("neutral", calls.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void confirmHidesTheNeutralButtonAndCancellingRunsTheCancelCallback() {
        DialogBuilder builder = builder();
        builder.showConfirm();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirm mode hides the neutral button and its separator even though a neutral callback
        // was set.
        assertEquals(View.GONE, button(dialog, R.id.neutral_btn).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_separator_border_2).getVisibility());

        // The cancel callback is checked only after idling the main looper, so it may run from a
        // posted message.
        builder.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("cancel", calls.toString());
        assertFalse(builder.isShowing());
    }

    @Test
    public void aWarningHasOnlyTheOkButton() {
        builder().showWarning();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Warning mode keeps only ok, even though cancel and neutral callbacks were set.
        assertEquals(View.GONE, button(dialog, R.id.cancel_btn).getVisibility());
        assertEquals(View.GONE, button(dialog, R.id.neutral_btn).getVisibility());
        button(dialog, R.id.ok_btn).performClick();
        assertEquals("ok", calls.toString());
    }
}
