/*
 * Reads app version names and cached display metrics through a context taken from the application
 * class, and opens the phone dialer. The static context is captured when the class first loads, so
 * the application context must already exist by then. Lookup failures are caught and turned into
 * an empty string or a log entry.
 */
package com.albera.xiaoyaRok.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.albera.xiaoyaRok.base.application.XYApplication;

public class SystemUtil {
	private static Context context = XYApplication.getMyApplicationContext();


	public static String getVersionName() {
		String ver = "";
		try {
			// Any lookup failure is printed and leaves the result as "".
			ver = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ver;
	}

	private static DisplayMetrics displayMetrics;
	/**
	 * The metrics are measured on the first call and cached in the static field, so later calls
	 * return the same object without measuring the display again.
	 */
	public static DisplayMetrics getDisplayMetrics() {
		if (displayMetrics == null) {
			displayMetrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			windowManager.getDefaultDisplay().getMetrics(displayMetrics);
		}
		return displayMetrics;
	}

	/**
	 * 返回当前程序版本名
	 */
	public static String getAppVersionName() {
		// Gives the same result as getVersionName, but fetches the application context on each
		// call instead of using the static one.
		String versionName = "";
		try {
			// ---get the package info---
			PackageManager pm = XYApplication.getMyApplicationContext().getPackageManager();
			PackageInfo pi = pm.getPackageInfo(XYApplication.getMyApplicationContext().getPackageName(), 0);
			versionName = pi.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			versionName = "";
		}
		return versionName;
	}

	public static void dialPhone(Context context, String phoneNumber){
		try {
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
			Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
			dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(dialIntent);
		} catch (Exception unused) {
			LogUtil.e("PublicMethod", "try to call failed!");
		}
	}

}
