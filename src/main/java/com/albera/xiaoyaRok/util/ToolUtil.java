package com.albera.xiaoyaRok.util;

/**
 * Declares a class with no fields or methods at all.
 */
public class ToolUtil {
}
