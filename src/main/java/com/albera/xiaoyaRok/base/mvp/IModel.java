/*
 * Empty marker interface that BasePresenter's model type parameter must implement.
 */
package com.albera.xiaoyaRok.base.mvp;

public interface IModel {

}
