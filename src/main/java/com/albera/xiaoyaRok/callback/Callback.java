/*
 * Lets implementers override any one name per outcome. Each default forwards to the next name in a
 * ring, three names for success and five for failure, until it reaches an override. Hop counts the
 * forwards per callback object on the current thread and stops one short of the ring's length, so
 * a call with no override just ends. For example, onSuccess goes to onResult, then
 * onSuccessResponse, whose forward finds the count at 2 and returns.
 */
package com.albera.xiaoyaRok.callback;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Result of an asynchronous call. Implementers override one success method and one failure
 * method, under whichever of the names below they use; a call under any other name of the same
 * kind reaches the one they override.
 */
public interface Callback<T> {

    default void onSuccess(T data) {
        Hop.next(this, 2, () -> onResult(data));
    }

    default void onResult(T data) {
        Hop.next(this, 2, () -> onSuccessResponse(data));
    }

    default void onSuccessResponse(T data) {
        Hop.next(this, 2, () -> onSuccess(data));
    }

    default void onError(String msg) {
        Hop.next(this, 4, () -> onFail(msg));
    }

    default void onFail(String msg) {
        Hop.next(this, 4, () -> onFailure(msg));
    }

    default void onFailure(String msg) {
        Hop.next(this, 4, () -> onFailed(msg));
    }

    default void onFailed(String msg) {
        Hop.next(this, 4, () -> onErrorResponse(msg));
    }

    default void onErrorResponse(String msg) {
        Hop.next(this, 4, () -> onError(msg));
    }

    /** Passes a call on to the next name until the overriding one takes it, at most once round. */
    final class Hop {
        private static final ThreadLocal<Map<Object, Integer>> HOPS = ThreadLocal.withInitial(IdentityHashMap::new);

        static void next(Object callback, int max, Runnable next) {
            Map<Object, Integer> hops = HOPS.get();
            Integer n = hops.get(callback);
            int count = n == null ? 0 : n;
            if (count >= max) {
                return;
            }
            hops.put(callback, count + 1);
            try {
                next.run();
            } finally {
                // Restores the count as the call unwinds and drops the entry at the outermost
                // level, so the next call starts from zero.
                if (count == 0) {
                    hops.remove(callback);
                } else {
                    hops.put(callback, count);
                }
            }
        }
    }
}
