package com.symerel.shreddit.v2.view.dialogs;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.a.e;

import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.PackageUtils;

/**
 * Each dialog takes its theme from AppSettings at call time, so a theme change applies to the next
 * dialog shown.
 */
public class AlertDialogs {

	public static void showNotice(Activity activity) {
		new e.a_2(activity, AppSettings.getInstance().getDialogTheme())
			.b(android.R.drawable.ic_dialog_alert)
			.a(activity.getString(R.string.IDS_0046))
			.b(activity.getString(R.string.IDS_0061))
			.a(android.R.string.ok,
	            new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }

	            })
	        .c();
	}

	/**
	 * Same icon and title as showNotice; only the message differs.
	 */
	public static void showWarning(Activity activity) {
		new e.a_2(activity, AppSettings.getInstance().getDialogTheme())
			.b(android.R.drawable.ic_dialog_alert)
			.a(activity.getString(R.string.IDS_0046))
			.b(activity.getString(R.string.IDS_0052))
			.a(android.R.string.ok,
	            new DialogInterface.OnClickListener() {

	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }

	            })
	        .c();
	}

	public static void showError(Activity activity) {
        new e.a_2(activity, AppSettings.getInstance().getDialogTheme())
        .b(android.R.drawable.ic_dialog_alert)
        .a(activity.getString(R.string.IDS_0300))
        .b(activity.getString(R.string.IDS_0301))
        .a(android.R.string.ok,
            new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }

            }
        ).c();
    }

    public static void showVersionInfo(Activity activity) {
        new e.a_2(activity, AppSettings.getInstance().getDialogTheme())
            .b(android.R.drawable.ic_dialog_info)
            .a(activity.getString(R.string.IDS_0302, PackageUtils.getVersionName())) 
            .b(activity.getString(R.string.IDS_0303))
            .a(android.R.string.ok,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The acknowledgement is recorded only through this button; no cancel
                        // listener is attached, so leaving the dialog any other way does not
                        // record it.
                        AppSettings.getInstance().markWhatsNewShown();
                        dialog.dismiss();
                    }

                }
            )
            .c();
    }
}
