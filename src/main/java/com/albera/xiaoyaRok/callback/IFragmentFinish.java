/*
 * Forwards each call down a fixed chain: onFinish, onFragmentResult, onFragmentFinish,
 * onFragmentDataChanged. A call reaches an override only at or after its own name, and it ends
 * silently at the empty last one.
 */
package com.albera.xiaoyaRok.callback;

/**
 * Told when a started fragment finishes, with the class of that fragment and the arguments it
 * hands back. Implementers override one of the names below; onFinish reaches it.
 */
public interface IFragmentFinish {

    default void onFinish(Class<?> cls, Object... args) {
        onFragmentResult(cls, args);
    }

    default void onFragmentResult(Class<?> cls, Object... args) {
        onFragmentFinish(cls, args);
    }

    default void onFragmentFinish(Class<?> cls, Object... args) {
        onFragmentDataChanged(cls, args);
    }

    default void onFragmentDataChanged(Class<?> cls, Object... args) {
    }
}
