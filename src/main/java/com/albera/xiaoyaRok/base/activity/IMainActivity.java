/*
 * Empty marker interface that IFragmentManageActivity extends; it declares no methods.
 */
package com.albera.xiaoyaRok.base.activity;

public interface IMainActivity {
}
