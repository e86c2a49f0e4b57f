/*
 * Retained at runtime so it can be read by reflection; value lists the permissions, and
 * requestCode defaults to 0.
 */
package com.qualerix.mobile.lib.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The method runs only once these permissions are granted (see PermissionAspect).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NeedPermission {
    String[] value();

    int requestCode() default 0;
}
