/*
 * Reads this app's own package record from the package manager, logging each reason it cannot and
 * returning null in those cases instead of throwing.
 */
package app.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

public class AppInfoUtils {
	/**
	 * Returns the package info of the given context's own package, or null if it cannot be read.
	 */
	public static PackageInfo getAppPackageInfo(Context context) {
		PackageInfo packageInfo = null;
		String pkName = null;
		
		if (null != context) {
			pkName = context.getPackageName();
		}
		
		if (!TextUtils.isEmpty(pkName)) {
			try {
				// Flags 0 asks for no extra sections, only the basic fields such as version name
				// and code; a missing package is caught below, logged, and falls through to the
				// final null.
				packageInfo = context.getPackageManager().getPackageInfo(pkName, 0);
				if (null != packageInfo) {
					return packageInfo;
				} else {
					Log.e("AppInfoUtils", "getPackageInfo | packageInfo == null");
					return null;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				Log.e("AppInfoUtils", "getPackageInfo | NameNotFoundException: " + e.getMessage());
			}
		} else {
			Log.e("AppInfoUtils", "getPackageInfo | getPackageName is null");
			return null;
		}
		return null;
	}
}
