/*
 * Declares an interface with no members.
 */
package com.albera.xiaoyaRok.business.car.flow;

public interface FlowConstant {
}
