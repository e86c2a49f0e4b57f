/*
 * Tracing event record with view, span, parent span and trace identifiers, a sequence number, a
 * type and a timestamp ts; only ts has accessors, and toString prints every field.
 */
package com.ximalaya.xiaoya.model;

public class BaseEvent {

    private String viewId;
    private String parentSpanId;
    private int seqId;
    private String spanId;
    private String traceId;
    private long ts;
    private String type;

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "BaseEvent [viewId=" + viewId + ", parentSpanId=" + parentSpanId + ", seqId=" + seqId + ", spanId=" + spanId + ", traceId=" + traceId
                + ", ts=" + ts + ", type=" + type + "]";
    }


}
