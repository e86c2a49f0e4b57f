package com.qualerix.mobile.sdk;

import static com.qualerix.mobile.sdk.SdkAlarmTest.await;
import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.qualerix.mobile.lib.xbase.account.callback.ICheckScodeResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.ILoginResultCallback;
import com.qualerix.mobile.lib.xbase.account.callback.IRegisterResultCallback;
import com.qualerix.mobile.lib.xbase.env.RKEnvManager;
import com.qualerix.mobile.sdk.callback.SDKInitCompletedCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import stubs.StubServer;

/**
 * QualerixMobileSDK.init refuses missing keys; QualerixMobileSDK.account takes a second login once
 * the first has ended, and its SMS-code check and registration send each value under its own name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkAccountTest {

    @Test
    public void initWithoutAppKeyFails() {
        final String[] result = new String[1];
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
        assertEquals("ERROR_MISS_ARGUMENTS", result[0]);
    }

    @Test
    public void secondLoginAfterTheFirstEnded() throws Exception {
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
    public void scodeCheckAndRegisterNameTheirValues() throws Exception {
        SdkAlarmTest.startSdk();
        // The account service records what reaches it.
        final List<StubServer.Call> calls = new CopyOnWriteArrayList<>();
        StubServer.register(URI.create(RKEnvManager.app().getAccountServiceUrl()).getHost(), call -> {
            calls.add(call);
            return new StubServer.Reply(200, "{}");
        });

        QualerixMobileSDK.account.checkScode("13800000000", "2468", new ICheckScodeResultCallback() {
            @Override
            public void onCheckScodeSucceed(String scode) {
            }

            @Override
            public void onCheckScodeFailed(String errorCode, String errorMsg) {
            }
        });
        await(() -> calls.size() == 1);
        assertEquals("/token/verify.do", calls.get(0).path);
        assertEquals("13800000000", calls.get(0).params.get("mobile"));
        assertEquals("2468", calls.get(0).params.get("token"));

        QualerixMobileSDK.account.register("13800000000", "secret", "2468", "image-code", "Nick", new IRegisterResultCallback() {
            @Override
            public void onRegisterSucceed() {
            }

            @Override
            public void onRegisterFailed(String errorCode, String errorMsg) {
            }
        });
        await(() -> calls.size() == 2);
        assertEquals("/register.do", calls.get(1).path);
        JsonObject body = JsonParser.parseString(calls.get(1).body).getAsJsonObject();
        assertEquals("13800000000", body.get("mobile").getAsString());
        assertEquals("2468", body.get("token").getAsString());
        assertEquals("+86", body.get("regionCode").getAsString());
        assertEquals("APP", body.get("source").getAsString());
    }
}
