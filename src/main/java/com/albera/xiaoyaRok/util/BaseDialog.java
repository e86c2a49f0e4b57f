/*
 * Exposes a single mutable static int, layoutId, shared by every user of the class.
 */
package com.albera.xiaoyaRok.util;

public abstract class BaseDialog {

    public static int layoutId = 2131493443;

}
