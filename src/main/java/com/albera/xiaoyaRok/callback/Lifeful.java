/*
 * Reports through isAlive whether results may still be delivered to its owner.
 */
package com.albera.xiaoyaRok.callback;

/**
 * An owner of callbacks (activity or fragment) that can tell whether it is still alive.
 */
public interface Lifeful {
    boolean isAlive();
}
