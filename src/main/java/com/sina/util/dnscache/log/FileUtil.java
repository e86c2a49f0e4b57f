/*
 * Declares an empty public class that has no fields or methods.
 */
package com.sina.util.dnscache.log;

public class FileUtil {
}
