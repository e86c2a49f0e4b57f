/*
 * Receives one boolean per keyboard change: true when the keyboard opened, false when it closed.
 */
package com.albera.xiaoyaRok.callback;

/**
 * Told when the soft keyboard opens or closes.
 */
public interface KeyboardVisibilityEventListener {
    void onKeyboardVisibilityChanged(boolean isOpen);
}
