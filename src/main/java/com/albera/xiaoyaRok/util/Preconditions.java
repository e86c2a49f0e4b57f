/*
 * Holds only a private constructor that throws, blocking any instance.
 */
package com.albera.xiaoyaRok.util;

public final class Preconditions {
    private Preconditions() {
        throw new IllegalStateException("you can't instantiate me!");
    }
}
