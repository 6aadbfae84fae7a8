/*
 * Writes a list of files into one zip archive on a worker thread while a spinner dialog is on
 * screen. onPreExecute shows the dialog, and zipFiles runs ZipArchiver against a CancelToken that
 * the dialog's cancel button sets. showResult then closes the dialog, shows the result and reloads
 * the listing.
 */
package com.symerel.shreddit.v2.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.symerel.shreddit.v2.MainActivity;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.error.ShredException;
import com.symerel.shreddit.v2.shred.CancelToken;
import com.symerel.shreddit.v2.shred.ZipArchiver;
import com.symerel.shreddit.v2.view.dialogs.AlertDialogs;

import java.io.File;
import java.util.List;

public class ZipTask extends AsyncTask<List<File>, ProgressCallback, ShredResult> {

	private static final String TAG = ZipTask.class.getSimpleName();

	private File targetDir;
	private CancelToken controller;
	private Activity activity;
	private ProgressDialog progressDialog;
	private String zipName;

	public ZipTask(String zipName, File targetDir, Activity activity) {
		this.targetDir = targetDir;
		// Created per task, so a cancel from this task's dialog affects only this archive.
		this.controller = new CancelToken();
		this.activity = activity;
		this.zipName = zipName;
	}

	@Override
	protected ShredResult doInBackground(List<File>... params) {
		return zipFiles(params);
	}

	@Override
	protected void onPostExecute(ShredResult result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(activity.getString(R.string.IDS_0063));

		progressDialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.IDS_0053),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Dismisses only the dialog; archiving continues and the result is still
						// shown when it finishes.
						dialog.dismiss();
					}
				});

		progressDialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						progressDialog.getButton(which).setText(R.string.IDS_0052);
						controller.cancel();
					}
				});

		progressDialog.show();
	}

	protected ShredResult zipFiles(List<File>... params) {
		// Only the first list passed to execute is archived.
		final List<File> zipList = params[0];
		ShredResult result = ShredResult.FAILED;
		try {
			// The archive goes in targetDir with .zip appended, so the name photos gives
			// targetDir/photos.zip.
			File zipFile = new File(targetDir, zipName + ".zip");
			ZipArchiver zipper = new ZipArchiver(zipList, zipFile.getAbsolutePath(), controller);
			result = zipper.write();

		} catch (final ShredException e) {
			// Errors arrive on the worker thread, so the dialogs are posted to the UI thread. The
			// result stays FAILED, and onPostExecute still reports it.
			activity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialogs.showNotice(activity);
				}
			});

		} catch (final Exception e) {
			activity.runOnUiThread(new Runnable() {
				public void run() {
					AlertDialogs.showWarning(activity);
				}
			});
		}

		return result;
	}

	protected void showResult(ShredResult result) {
        if (progressDialog != null && progressDialog.isShowing() ) {
           progressDialog.dismiss();
        }

        // The activity must be a MainActivity, since it is cast to one to reload its listing after
        // the result is shown.
        result.show(activity);
        ((MainActivity)activity).reloadListing();
	}

}
