/*
 * Declares an empty interface with no methods to implement.
 */
package com.albera.xiaoyaRok.model;

public interface IJsonBean {
}
