/*
 * Asks at runtime for write access to external storage, but only where the platform grants
 * permissions at runtime. Below API 23 the permission comes with installation, so nothing is
 * asked.
 */
package com.symerel.shreddit.v2.shred;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.symerel.shreddit.v2.Constants;

/**
 * Runtime permission requests.
 */
public final class PermissionUtils {

	private PermissionUtils() {

	}

	/**
	 * On API 23 and later asks for WRITE_EXTERNAL_STORAGE when it is not granted yet; the answer
	 * arrives in the activity's onRequestPermissionsResult.
	 */
	public static void requestWritePermission(Activity activity) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			// The request code lets the activity's result handler tell this answer apart from
			// other permission requests.
			ActivityCompat.requestPermissions(activity,
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
					Constants.RequestCodes.writePermission);
		}
	}
}
