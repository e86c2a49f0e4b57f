/*
 * A lazily created singleton with no state or methods besides getInstance.
 */
package com.qualerix.mobile.lib.xbase.storage;

/**
 * Cache of third-party contacts (RKStorageCenter.contacts()). Nothing reads or writes it yet.
 */
public class ContactsCacheHelper {
    private static volatile ContactsCacheHelper instance;

    private ContactsCacheHelper() {
    }

    public static ContactsCacheHelper getInstance() {
        // Double-checked locking: the volatile field lets threads that skip the lock see a fully
        // built instance.
        if (null == instance) {
            synchronized (ContactsCacheHelper.class) {
                if (null == instance) {
                    instance = new ContactsCacheHelper();
                }
            }
        }
        return instance;
    }
}
