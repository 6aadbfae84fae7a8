/*
 * Reads this app's own package info and returns its version code and name. The checked
 * NameNotFoundException is turned into an unchecked IllegalStateException.
 */
package com.symerel.shreddit.v2.shred;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.symerel.shreddit.v2.App;

/**
 * Version details of the installed app package.
 */
public final class PackageUtils {

	private PackageUtils() {

	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			// Flags 0 ask for the basic package info, which already holds both version fields.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// The app's own package is always installed while it runs.
			throw new IllegalStateException(e);
		}
	}

	public static int getVersionCode() {
		return getPackageInfo(App.getContext()).versionCode;
	}

	public static String getVersionName() {
		return getPackageInfo(App.getContext()).versionName;
	}
}
