package com.albera.xiaoyaRok.business.car.base;

/**
 * View side of the presenter pair. Subclasses may redraw themselves in updateView; by default it
 * does nothing.
 */
public abstract class BaseView {

    public void updateView() {
    }

}
