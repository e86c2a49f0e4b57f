/*
 * Exercises the account side of the SDK: argument checking in init, a repeated third-party login,
 * and a full phone-number lifecycle. That lifecycle runs SMS code, code check, registration,
 * password login and password change. Apart from the init check, each test first calls
 * SdkAlarmTest.startSdk, which resets the cloud, starts the SDK and signs the company user in.
 * Calls are asynchronous, so each test stores callback outcomes and polls them with await. The
 * registration test waits for its list to reach a given length after every step, which keeps the
 * steps strictly in order.
 */
package com.qualerix.mobile.sdk;

import static com.qualerix.mobile.sdk.SdkAlarmTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.qualerix.mobile.lib.base.util.MD5Utils;
import com.qualerix.mobile.lib.xbase.account.callback.IChangePasswordResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ICheckScodeResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IGetScodeResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IRegisterResultCallback;
import com.qualerix.mobile.sdk.callback.SDKInitCompletedCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.DeviceCloud;

/**
 * QualerixMobileSDK.init refuses missing keys; QualerixMobileSDK.account takes a second login once
 * the first has ended, registers a phone number by the SMS code the account service sent it, signs
 * in with its password and changes it, against the device-cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkAccountTest {

    @Test
    public void initWithoutAppKeyFails() {
        // A one-element array lets the anonymous callback report its outcome to the test method.
        final String[] result = new String[1];
        // The app key argument is empty while the other keys are present, which init rejects as a
        // missing argument.
        QualerixMobileSDK.init(RuntimeEnvironment.getApplication(), "", "secret", "access", new SDKInitCompletedCallback() {
            @Override
            public void onInitSuccess() {
                result[0] = "success";
            }

            @Override
            public void onInitFailed(String errorCode, String errorMsg) {
                result[0] = errorCode;
            }
        });
        // Checked right after the call with no await, so this also asserts that init reports the
        // failure before returning.
        assertEquals("ERROR_MISS_ARGUMENTS", result[0]);
    }

    @Test
    public void secondLoginAfterTheFirstEnded() throws Exception {
        // startSdk has already finished one thirdpartyLogin with these same credentials; the call
        // below is the second one.
        SdkAlarmTest.startSdk();
        final String[] login = new String[1];
        QualerixMobileSDK.account.thirdpartyLogin("company-user", "company-token", new ILoginResultCallback() {
            @Override
            public void onLoginSucceed() {
                login[0] = "ok";
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                login[0] = errorCode;
            }
        });
        await(() -> login[0] != null);
        assertEquals("ok", login[0]);
    }

    @Test
    public void registerBySmsCodeThenChangeThePassword() throws Exception {
        SdkAlarmTest.startSdk();
        // Copy-on-write, so appends from the callbacks and reads in the polling loop need no
        // locking; each step's outcome lands at the next index.
        final List<String> results = new CopyOnWriteArrayList<>();
        QualerixMobileSDK.account.getScode("13800000000", new IGetScodeResultCallback() {
            @Override
            public void onGetScodeSucceed() {
                results.add("sent");
            }

            @Override
            public void onGetScodeFailed(String errorCode, String errorMsg) {
                results.add("not sent:" + errorCode);
            }
        });
        // Waiting for exactly one entry, then two, three and so on, ties each assertion to the
        // call just made.
        await(() -> results.size() == 1);
        assertEquals("sent", results.get(0));
        // The code as the phone received it by SMS.
        String code = DeviceCloud.codes.get("13800000000");

        ICheckScodeResultCallback check = new ICheckScodeResultCallback() {
            @Override
            public void onCheckScodeSucceed(String scode) {
                results.add("valid:" + scode);
            }

            @Override
            public void onCheckScodeFailed(String errorCode, String errorMsg) {
                results.add("invalid:" + errorCode);
            }
        };
        QualerixMobileSDK.account.checkScode("13800000000", "wrong", check);
        await(() -> results.size() == 2);
        // A code that does not match the one issued fails at the account service with error code
        // 400.
        assertEquals("invalid:400", results.get(1));
        QualerixMobileSDK.account.checkScode("13800000000", code, check);
        await(() -> results.size() == 3);
        assertEquals("valid:" + code, results.get(2));

        // Registers with the password "secret" and the verified SMS code; the image-code and
        // nickname arguments are passed as given.
        QualerixMobileSDK.account.register("13800000000", "secret", code, "image-code", "Nick", new IRegisterResultCallback() {
            @Override
            public void onRegisterSucceed() {
                results.add("registered");
            }

            @Override
            public void onRegisterFailed(String errorCode, String errorMsg) {
                results.add("not registered:" + errorCode);
            }
        });
        await(() -> results.size() == 4);
        assertEquals("registered", results.get(3));
        // Shows that the new account can sign in with the password it was just registered with.
        assertEquals("ok", login("secret"));

        // Both passwords go as the login sends them (MD5): the SDK keeps the new one for its re-login.
        QualerixMobileSDK.account.changePasswd(MD5Utils.getMD5String("secret"), MD5Utils.getMD5String("fresh"),
                new IChangePasswordResultCallback() {
            @Override
            public void onChangePasswordSucceed() {
                results.add("changed");
            }

            @Override
            public void onChangePasswordFailed(String errorCode, String errorMsg) {
                results.add("not changed:" + errorCode);
            }
        });
        await(() -> results.size() == 5);
        assertEquals("changed", results.get(4));
        // After the change the old password is refused with "invalid_grant", while the new one
        // signs in.
        assertEquals("invalid_grant", login("secret"));
        assertEquals("ok", login("fresh"));
    }

    /**
     * Signs the registered phone number in with the given password and waits for an answer. It
     * returns "ok", or the error code from the failure callback.
     */
    private static String login(String password) throws Exception {
        final String[] login = new String[1];
        QualerixMobileSDK.account.login("13800000000", password, new ILoginResultCallback() {
            @Override
            public void onLoginSucceed() {
                login[0] = "ok";
            }

            @Override
            public void onLoginFailed(String errorCode, String errorMsg) {
                login[0] = errorCode;
            }
        });
        await(() -> login[0] != null);
        return login[0];
    }
}
