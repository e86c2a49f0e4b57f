/*
 * Declares an interface with no members, so implementing it requires no methods.
 */
package com.albera.xiaoyaRok.manager.device;

public interface IDevice {
}
