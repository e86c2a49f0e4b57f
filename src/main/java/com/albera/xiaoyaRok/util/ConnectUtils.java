/*
 * Declares only an empty nested static class, ConnectParam, with no fields or methods.
 */
package com.albera.xiaoyaRok.util;

public class ConnectUtils {

    public static class ConnectParam {
    }

}
