/*
 * Hands a single string result back to the caller.
 */
package com.qualerix.mobile.lib.xbase.appserver.callback.Thirdauth;

public interface IBLCallback {
    void onResult(String result);
}
