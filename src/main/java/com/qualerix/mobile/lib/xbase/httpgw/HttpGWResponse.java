/*
 * Base type for gateway answers: holds the shared status object, while subclasses add their
 * payload fields.
 */
package com.qualerix.mobile.lib.xbase.httpgw;

/**
 * An HTTP gateway answer: its status beside the payload fields of subclasses.
 */
public class HttpGWResponse {
    private StatusBean status;

    public HttpGWResponse() {
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }
}
