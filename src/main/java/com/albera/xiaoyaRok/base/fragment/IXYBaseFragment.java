/*
 * Empty marker interface; XYBaseActivityLikeFragment implements it without adding members.
 */
package com.albera.xiaoyaRok.base.fragment;

public interface IXYBaseFragment {
}
