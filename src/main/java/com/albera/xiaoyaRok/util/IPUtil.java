/*
 * Declares an empty class that has no members.
 */
package com.albera.xiaoyaRok.util;

public class IPUtil {
}
