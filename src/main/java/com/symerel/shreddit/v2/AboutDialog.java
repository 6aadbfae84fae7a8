/*
 * Shows a dialog titled with the app name and installed version, with a message from string
 * resources. It records in AppSettings that the about text was shown before the dialog is built.
 * Pressing OK accepts the EULA through the same settings singleton.
 */
package com.symerel.shreddit.v2;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.PackageUtils;

public class AboutDialog {

  private Activity activity;

  public AboutDialog(Activity activity) {
    this.activity = activity;
  }

  public void showAbout() {

    AppSettings settings = AppSettings.getInstance();
    // This runs before the dialog exists, so the about text counts as shown even if the user
    // leaves without pressing a button.
    settings.markAboutShown();

    String appName = activity.getString(R.string.IDS_0001);
    // For a versionName of "2.0" the title reads as the app name followed by " v2.0".
    String appNameText = appName + " v" + PackageUtils.getPackageInfo(activity).versionName;

    String aboutText = "" + activity.getString(R.string.IDS_0004);

    new AlertDialog.Builder(activity, AppSettings.getInstance().getDialogTheme())
        .setTitle(appNameText)
        .setMessage(aboutText)

        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {
            // Only OK records acceptance; the cancel listener leaves the EULA state unchanged.
            AppSettings.getInstance().acceptEula();
            dialog.dismiss();
          }
        })

        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {

          }
        })

        .create()
        .show();
  }

}
