/*
 * Declares a public interface with no methods, so implementing it requires nothing.
 */
package com.sina.util.dnscache.log;

public interface IDnsLog {
}
