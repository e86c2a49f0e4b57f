/*
 * Drives SplashActivity under Robolectric, whose main looper runs tasks only when the test idles
 * it.
 */
package com.albera.xiaoyaRok;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;

import com.albera.xiaoyaRok.business.logIn.SplashActivity;
import com.albera.xiaoyaRok.view.UserPrivacyAgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start path: a cold start shows the welcome screen and then asks for the privacy consent;
 * homeViewKey 1 opens the sign-in entry page at once.
 */
@RunWith(RobolectricTestRunner.class)
public class StartPathTest {

    @Test
    public void coldStartAsksForPrivacyConsentAfterWelcome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertNotNull(splash.findViewById(R.id.iv_welcome_logo));
        // Advancing the looper clock by two seconds runs the welcome screen's delayed tasks; the
        // consent dialog must then be the latest dialog and showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(ShadowDialog.getLatestDialog() instanceof UserPrivacyAgreementDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void entryKeyOpensSignIn() {
        // homeViewKey 1 skips the welcome delay: a single idle runs the posted work, after which
        // the login button must be on screen.
        Intent intent = new Intent().putExtra("homeViewKey", 1);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(splash.findViewById(R.id.login_button));
    }
}
