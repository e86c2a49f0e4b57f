/*
 * Base model that observes a lifecycle and, on ON_DESTROY, removes itself from the owner's
 * lifecycle so the owner no longer keeps it as an observer.
 */
package com.albera.xiaoyaRok.base.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

public class BaseModel implements LifecycleObserver, IModel {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}
