/*
 * Runtime-retained method annotation with an optional string value, empty by default, plus a
 * FAKE_URL constant that reflection-based readers can compare against.
 */
package com.ximalaya.ting.android.net.proxy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ApiProxy {
    String FAKE_URL = "/fake";

    String value() default "";
}
