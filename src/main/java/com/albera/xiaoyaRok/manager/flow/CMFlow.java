/*
 * Declares a class that implements IFlow and adds no fields or methods.
 */
package com.albera.xiaoyaRok.manager.flow;

public class CMFlow implements IFlow {
}
