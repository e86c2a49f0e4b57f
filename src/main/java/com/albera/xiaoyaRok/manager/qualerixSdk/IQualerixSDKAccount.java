/*
 * Empty interface that QualerixAccountManager implements; it declares no methods.
 */
package com.albera.xiaoyaRok.manager.qualerixSdk;

interface IQualerixSDKAccount {
}
