/*
 * Sent as POST with the body BodyRequest builds, a form unless JSON is set.
 */
package com.qualerix.mobile.lib.base.http.request;

public class PostRequest extends BodyRequest<PostRequest> {
    @Override
    String method() {
        return "POST";
    }
}
