/*
 * Launches SplashActivity with no stored choice, lets the privacy dialog appear and taps agree. It
 * then checks that the choice was stored and that initialization got as far as registering
 * PushDispatcherImpl with the router.
 */
package com.albera.xiaoyaRok.business.logIn;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.albera.xiaoyaRok.R;
import com.albera.xiaoyaRok.SignedIn;
import com.albera.xiaoyaRok.business.router.push.PushDispatcherImpl;
import com.albera.xiaoyaRok.manager.SharedPreferenceManager;
import com.ximalaya.xiaoya.router.service.push.IPushDispatcher;
import com.ximalaya.xiaoya.router.IXyRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * First start, agreeing: the choice is stored and AppUtil.initializeApp runs to its last step (the router).
 * In a class of its own: the SDKs it starts outlive the test.
 */
@RunWith(RobolectricTestRunner.class)
public class FirstStartAgreeTest {

    @Test
    public void agreeStoresTheChoiceAndInitializesTheApp() throws Exception {
        // Runs before the splash is built, so everything the splash starts uses what it sets up.
        SignedIn.standIns();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        // Two seconds of main-looper time let delayed splash work run before the latest dialog is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_agree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPreferenceManager.getBoolean("isAgreePrivacyAgreement", false));
        // The router service check stands for the last step of initialization having run.
        assertTrue(IXyRouter.getInstance().getService(IPushDispatcher.class) instanceof PushDispatcherImpl);
        assertFalse(splash.isFinishing());
    }
}
