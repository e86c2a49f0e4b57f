/*
 * Weak reference whose equality follows its referent, so a list or set can find the entry for an
 * object without keeping that object alive.
 */
package com.ximalaya.ting.android.xdeviceframework.util;

import java.lang.ref.WeakReference;

/**
 * A weak reference that equals another one holding the same object, with the hash code of that
 * object, so it can be found in sets and lists by its referent.
 */
public class CheckHashCodeAndEqualWeakReference<T> extends WeakReference<T> {

    private final int hashCode;

    public CheckHashCodeAndEqualWeakReference(T referent) {
        super(referent);
        // The hash is taken once at construction, so it stays stable after the referent is
        // collected, and a null referent hashes to 0.
        hashCode = referent != null ? referent.hashCode() : 0;
    }

    @Override
    public boolean equals(Object o) {
        // Compares referents by identity, not equals(). Two references whose referents have both
        // been collected compare equal.
        return o instanceof CheckHashCodeAndEqualWeakReference
                && ((CheckHashCodeAndEqualWeakReference<?>) o).get() == get();
    }

    @Override
    public int hashCode() {
        return hashCode;
    }
}
