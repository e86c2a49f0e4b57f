/*
 * Declares a final class with no members.
 */
package com.albera.xiaoyaRok.util;

public final class OSHelper {
}
