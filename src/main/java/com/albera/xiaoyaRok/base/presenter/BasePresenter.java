/*
 * Empty abstract presenter base typed by a BaseView, with no members of its own.
 */
package com.albera.xiaoyaRok.base.presenter;

import com.albera.xiaoyaRok.view.BaseView;

public abstract class BasePresenter<V extends BaseView> {
}
