/*
 * Holds a Basic-authentication value built once at class load and a nested callback that only logs
 * messages under the tag "CUFlow".
 */
package com.albera.xiaoyaRok.manager.flow;

import android.util.Log;

import com.albera.xiaoyaRok.callback.Callback;

import okhttp3.Credentials;

public class CUFlow implements IFlow {

    /**
     * Credentials.basic joins the two strings with a colon, Base64-encodes them and prefixes
     * "Basic ", giving an Authorization header value.
     */
    private static final String credentials = Credentials.basic("YOUR_PARTNER_ID", "YOUR_SECRET_KEY");

    private static final class LoggingCallback implements Callback<String> {
        @Override
        public void onSuccess(String message) {
            Log.i("CUFlow", "onSuccess: " + message);
        }

        @Override
        public void onFail(String message) {
            Log.i("CUFlow", "onFail: " + message);
        }
    }
}
