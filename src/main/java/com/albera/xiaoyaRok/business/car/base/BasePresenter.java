/*
 * Holds the view a presenter drives, given once through the constructor.
 */
package com.albera.xiaoyaRok.business.car.base;

public abstract class BasePresenter<V extends BaseView> {

    protected V view;

    public BasePresenter(V view) {
        this.view = view;
    }

}
