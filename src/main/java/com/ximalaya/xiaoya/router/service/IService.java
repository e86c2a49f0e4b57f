/*
 * Empty marker interface; it declares no methods for implementers to provide.
 */
package com.ximalaya.xiaoya.router.service;

public interface IService {
}
