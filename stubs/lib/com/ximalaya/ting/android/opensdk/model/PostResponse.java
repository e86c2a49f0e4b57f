/*
 * Stand-in for the content open SDK's answer to a write (closed SDK, not served).
 */
package com.ximalaya.ting.android.opensdk.model;

import com.ximalaya.ting.android.opensdk.datatrasfer.XimalayaResponse;

public class PostResponse extends XimalayaResponse {
}
