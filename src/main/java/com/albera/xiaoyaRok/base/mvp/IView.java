/*
 * Empty marker interface that bounds BasePresenter's view type parameter in the mvp package.
 */
package com.albera.xiaoyaRok.base.mvp;

public interface IView {

}
