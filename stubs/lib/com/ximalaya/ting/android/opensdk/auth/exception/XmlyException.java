/*
 * Stand-in for the content open SDK's sign-in error (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.auth.exception;

public class XmlyException extends Exception {
    public XmlyException(String message) {
        super(message);
    }
}
