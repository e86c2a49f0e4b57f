/*
 * Wraps a Callback and drops results once the owner reports it is no longer alive. Only onSuccess
 * and onError are guarded directly; the other names reach them through the default forwarding in
 * Callback.
 */
package com.albera.xiaoyaRok.callback;

/**
 * Hands results on to a Callback only while its owner is alive; a null owner always counts as
 * alive.
 */
public class LifefulCallBack<T> implements Callback<T> {
    private final Callback<T> callback;
    private final Lifeful lifeful;

    public LifefulCallBack(Callback<T> callback, Lifeful lifeful) {
        this.callback = callback;
        this.lifeful = lifeful;
    }

    private boolean isAlive() {
        // A null wrapped callback makes every result drop.
        return callback != null && (lifeful == null || lifeful.isAlive());
    }

    @Override
    public void onSuccess(T data) {
        if (isAlive()) {
            callback.onSuccess(data);
        }
    }

    @Override
    public void onError(String msg) {
        if (isAlive()) {
            callback.onError(msg);
        }
    }
}
