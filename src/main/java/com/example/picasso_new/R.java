package com.example.picasso_new;

public final class R {
	
	public static final class dimen {
		public static final int activity_horizontal_margin = 0x7f0b001c;
		
		public static final int activity_vertical_margin = 0x7f0b0058;
	}
	
	public static final class drawable {
		public static final int ic_launcher = 0x7f02016d;
	}
	
	public static final class layout {
		public static final int activity_main = 0x7f04001f;
	}
	
	public static final class string {
		public static final int app_name = 0x7f0a0047;
		
		public static final int hello_world = 0x7f0a00ab;
	}
}
