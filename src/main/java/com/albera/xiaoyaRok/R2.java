/*
 * Empty nested holder classes grouped by resource kind, such as attributes, colors, strings and
 * arrays; none declares any constant.
 */
package com.albera.xiaoyaRok;

public final class R2 {
	public static final class attr {
	}
	
	public static final class bool {
	}
	
	public static final class color {
	}
	
	public static final class dimen {
	}
	
	public static final class drawable {
	}
	
	public static final class id {
	}
	
	public static final class integer {
	}
	
	public static final class string {
	}
	
	public static final class array {
	}
}
