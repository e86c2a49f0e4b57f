/*
 * Sent as GET; it keeps BaseRequest's null body.
 */
package com.qualerix.mobile.lib.base.http.request;

public class GetRequest extends BaseRequest<GetRequest> {
    @Override
    String method() {
        return "GET";
    }
}
