/*
 * Static helpers that each build and immediately show a single-button alert styled with the dialog
 * theme from the AppSettings singleton. The notice, warning and error alerts differ only in icon,
 * title and message resources, and their OK button just dismisses. The version-info alert also
 * formats the app's version name into its title. When its OK is tapped, it records in settings
 * that the what's-new message was shown.
 */
package com.symerel.shreddit.v2.view.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.PackageUtils;

public class AlertDialogs {

	/**
	 * Notice and warning share the same title resource and differ only in their message text.
	 */
	public static void showNotice(Activity activity) {
		new AlertDialog.Builder(activity, AppSettings.getInstance().getDialogTheme())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(activity.getString(R.string.IDS_0046))
			.setMessage(activity.getString(R.string.IDS_0061))
			.setPositiveButton(android.R.string.ok,
	            new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }

	            })
	        .show();
	}

	public static void showWarning(Activity activity) {
		new AlertDialog.Builder(activity, AppSettings.getInstance().getDialogTheme())
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(activity.getString(R.string.IDS_0046))
			.setMessage(activity.getString(R.string.IDS_0052))
			.setPositiveButton(android.R.string.ok,
	            new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }

	            })
	        .show();
	}

	/**
	 * Unlike the two alerts above, the error alert uses its own title resource as well as its own
	 * message.
	 */
	public static void showError(Activity activity) {
        new AlertDialog.Builder(activity, AppSettings.getInstance().getDialogTheme())
        .setIcon(android.R.drawable.ic_dialog_alert)
        .setTitle(activity.getString(R.string.IDS_0300))
        .setMessage(activity.getString(R.string.IDS_0301))
        .setPositiveButton(android.R.string.ok,
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            }
        ).show();
    }

    public static void showVersionInfo(Activity activity) {
        new AlertDialog.Builder(activity, AppSettings.getInstance().getDialogTheme())
            .setIcon(android.R.drawable.ic_dialog_info)
            .setTitle(activity.getString(R.string.IDS_0302, PackageUtils.getVersionName())) 
            .setMessage(activity.getString(R.string.IDS_0303))
            .setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button sets the flag; closing the alert any other way, such as
                        // with the back key, leaves it unset.
                        AppSettings.getInstance().markWhatsNewShown();
                        dialog.dismiss();
                    }

                }
            )
            .show();
    }
}
