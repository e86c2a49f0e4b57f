/*
 * Abstract class with no members, parameterized by a BasePresenter type.
 */
package com.albera.xiaoyaRok.view;

import com.albera.xiaoyaRok.base.presenter.BasePresenter;

public abstract class BaseView<P extends BasePresenter> {
}
