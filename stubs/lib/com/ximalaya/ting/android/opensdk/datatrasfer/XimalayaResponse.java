/*
 * Stand-in for the content open SDK's response base class (closed SDK, not served): the parent of every content answer.
 */
package com.ximalaya.ting.android.opensdk.datatrasfer;

public class XimalayaResponse {
    public XimalayaResponse() {
    }
}
