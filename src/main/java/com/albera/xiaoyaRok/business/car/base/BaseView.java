package com.albera.xiaoyaRok.business.car.base;

/**
 * View side of the presenter pair. Subclasses redraw themselves in updateView.
 */
public abstract class BaseView {

    public abstract void updateView();

}
