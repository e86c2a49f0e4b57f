/*
 * Sent as PUT with the body BodyRequest builds, a form unless JSON is set.
 */
package com.qualerix.mobile.lib.base.http.request;

public class PutRequest extends BodyRequest<PutRequest> {
    @Override
    String method() {
        return "PUT";
    }
}
