/*
 * Generic MVP presenter base that ties itself and its model to the view's lifecycle and to the
 * default EventBus. register adds this presenter as an observer of a view that is a
 * LifecycleOwner, and also adds the model when it is a LifecycleObserver. It then registers with
 * EventBus unless a subclass overrides isEventBusEnabled to return false. On ON_DESTROY, onDestroy
 * removes the presenter from the lifecycle and unregisters it from EventBus.
 */
package com.albera.xiaoyaRok.base.mvp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;

import org.greenrobot.eventbus.EventBus;

public class BasePresenter<M extends IModel, V extends IView> implements LifecycleObserver, IPresenter {

    protected final String tag = getClass().getSimpleName();
    protected M model;
    protected V view;

    public BasePresenter() {
        register();
    }

    public void register() {
        if (view != null) {
            if (view instanceof LifecycleOwner) {
                ((LifecycleOwner) view).getLifecycle().addObserver(this);
                if (model != null) {
                    if (model instanceof LifecycleObserver)
                        ((LifecycleOwner) view).getLifecycle().addObserver((LifecycleObserver) model);
                }
            }
        }
        if (isEventBusEnabled()) {
            // The isRegistered check lets register be called more than once without registering a
            // second time with EventBus.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public boolean isEventBusEnabled() {
        return true;
    }
}
