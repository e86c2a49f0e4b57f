/*
 * Empty marker interface implemented by BasePresenter in the mvp package.
 */
package com.albera.xiaoyaRok.base.mvp;

public interface IPresenter {
}
