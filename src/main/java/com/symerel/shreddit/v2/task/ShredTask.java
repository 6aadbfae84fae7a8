/*
 * Runs one shredding job off the UI thread and shows its progress in both a dialog and a
 * status-bar notification. The constructors build both of these before execute is called.
 * onPreExecute marks the job as running in ShredState. The worker then hands either a file list to
 * FileShredder or a device to DeviceWiper, and these report back through onProgress, which
 * publishProgress moves to the UI thread. showResult clears the running state and turns the dialog
 * and notification into a finished summary.
 */
package com.symerel.shreddit.v2.task;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Process;
import android.support.v4.content.ContextCompat;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.Toast;

import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.shred.CancelToken;
import com.symerel.shreddit.v2.shred.DeviceWiper;
import com.symerel.shreddit.v2.shred.FileShredder;
import com.symerel.shreddit.v2.shred.FileUtils;
import com.symerel.shreddit.v2.storage.StorageDevice;
import com.symerel.shreddit.v2.storage.StorageDevices;
import com.symerel.shreddit.v2.view.ShredProgressDialog;
import com.symerel.shreddit.v2.view.StorageActivity;

import java.io.File;
import java.util.List;
import java.util.Random;

public class ShredTask extends AsyncTask<String, ProgressCallback, ShredResult> implements ProgressListener {

	/**
	 * Made with the task, so a cancel tapped before the worker starts still reaches it.
	 */
	private final CancelToken controller = new CancelToken();
	private StorageDevice target;
	private List<File> files;
	private Activity activity;
	private ShredProgressDialog dialog;
	private String targetLabel;
	private String message;
	private boolean fileMode;
	private boolean showNotification = true;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;
	/**
	 * initLabels replaces this with a random id, and it runs before setupNotification posts
	 * anything.
	 */
	private int notificationId = 427;
	
	public ShredTask(Activity activity, String targetPath, boolean fileMode) {
		this.activity = activity;
		this.target = StorageDevices.getDevice(targetPath);
		this.fileMode = fileMode;
		
		// showDialog must run before setupNotification, because initLabels, called from it, sets
		// the targetLabel, message and notificationId that the notification uses.
		showDialog();
		setupNotification();
	}

	/**
	 * Shreds the given files and folders, in file mode.
	 */
	public ShredTask(Activity activity, List<File> files) {
		this.activity = activity;
		this.files = files;
		this.fileMode = true;

		showDialog();
		setupNotification();
	}
	
	private void initLabels() {
		
		targetLabel = AppSettings.getInstance().getShredAlgorithm().toString(); 
		int resourceId;
		if (this.fileMode) {
			resourceId = R.string.IDS_0274;
		} else {
			resourceId = R.string.IDS_0258;
		}
		
		// With no device, the folder named comes from the first file, so files must then be
		// non-null and non-empty. For example, files [/sdcard/a/x.jpg] gives /sdcard/a.
		message = activity.getString(resourceId, target != null ? target.getRoot() : files.get(0).getParent());
		notificationId = new Random().nextInt();
	}
	
	// dialog
	private void showDialog() {
		
		initLabels();
		
		dialog = new ShredProgressDialog(activity);
		dialog.setTitleText(targetLabel);
		dialog.setMessage(message);
		dialog.setMax(100);
		
		dialog.setPositiveButton(activity.getString(R.string.IDS_0053), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only hides the dialog. The job keeps running, and showResult then reports
				// through a Toast instead.
				dialog.dismiss();
			}
		});
		
		dialog.setNegativeButton(activity.getString(android.R.string.cancel), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Relabels the button and cancels the token held by the worker. The AsyncTask
				// itself is not cancelled, so onPostExecute still runs with whatever result the
				// worker returns.
				dialog.getButton(ShredProgressDialog.BUTTON_NEGATIVE)
					.setText(R.string.IDS_0052);
				controller.cancel();
			}
		});
						
		dialog.setIconImage(ContextCompat.getDrawable(activity, R.mipmap.ic_action_delete));
		// Not cancelable, so the back key cannot close it; only its two buttons act on it.
		dialog.setCancelable(false);
		dialog.show();
	}

	// notification
	private void setupNotification() {
		
		Intent notificationIntent = new Intent(App.getContext(), StorageActivity.class); 
		PendingIntent contentIntent = PendingIntent.getActivity(App.getContext(), 34001, notificationIntent, 0);
		
		notificationManager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		
		notificationBuilder = new NotificationCompat.Builder(activity);
		
		notificationBuilder
			.setTicker(activity.getString(R.string.IDS_0281))
			.setContentTitle("0%" + " - " + targetLabel)
			.setContentText(message)
			.setOngoing(true)
			.setSmallIcon(R.mipmap.ic_action_delete_light)
			.setContentIntent(contentIntent);
		
		updateNotification();
	}
	
	private void updateNotification() {
		Notification noti = notificationBuilder.build();
		notificationManager.notify(notificationId, noti);
	}
	
	// progress listener
	@Override
	public void onProgress(ProgressCallback c) {
		// The shredder calls this on the worker thread, and publishProgress hands the value to
		// onProgressUpdate on the UI thread.
		this.publishProgress(c);
	}

	@Override
	protected ShredResult doInBackground(String... params) {
		return shredInBackground(params);
	}
	
	@Override
	protected void onPostExecute(ShredResult result) {
		showResult(result);
	}
	
	@Override
	protected void onPreExecute() {
		AppSettings.getInstance().incrementShredJobCount();
		// The counterpart of ShredState.stop in showResult. ShredderService and the legacy
		// settings screen check ShredState.isRunning to refuse actions while a job is active.
		ShredState.start(activity);		
	}

	@Override
	protected void onProgressUpdate(ProgressCallback... values) {
		updateProgress(values);
	}
	
	protected ShredResult shredInBackground(String... params) {
		// Lowers the worker thread's priority so it competes less with the UI thread during long
		// jobs.
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

		ShredResult result = ShredResult.UNKNOWN;

		if (this.fileMode) {
			// Uses the given files if there are any, otherwise the list StorageDevice.listFiles
			// returns for the device.
			FileShredder fileShredder = new FileShredder(files != null ? files : StorageDevice.listFiles(target), this, controller);
			result = fileShredder.shredAll();
		} else {
			DeviceWiper killer = new DeviceWiper(target, controller, this);
			result = killer.shred();
		}
		
		return result;
	}
	
	// showResult(ShredResult)
	protected void showResult(ShredResult result) {
		String label = result.getMessage();
		ShredState.stop();
		
		// If the user hid the dialog with the positive button, the result is shown as a Toast
		// instead.
		if (this.dialog.isShowing()) {
			dialog.setProgress(100);
			dialog.getButton(ShredProgressDialog.BUTTON_NEGATIVE)
					.setVisibility(View.GONE);
			dialog.getButton(ShredProgressDialog.BUTTON_POSITIVE)
				.setText(activity.getString(android.R.string.ok));
			dialog.setMessage(label);
		} else {
			Toast.makeText(activity, label, Toast.LENGTH_LONG).show();
		}
		
		if (showNotification) {
			notificationBuilder
				.setContentTitle(activity.getString(R.string.IDS_0282))
				.setContentText(label)
				.setProgress(0, 0, false)
				.setOngoing(false)
				.setAutoCancel(true);
			updateNotification();
		}
		
		// File mode refreshes later; device mode prompts for access after SUCC_DEVICE_SHRED.
		if (this.fileMode) {
			FileUtils.scheduleLongRefresh(activity);
		} else if (result == ShredResult.SUCC_DEVICE_SHRED) {
			FileUtils.showAccessPrompt(activity);
		}
	}
	
	// updateProgress(ProgressCallback[])
	protected void updateProgress(ProgressCallback[] values) {	
		// Only the first value is used. For 42, the dialog shows 42, the notification title
		// becomes "42% - " plus the algorithm name, and its bar reads 42 of 100.
		dialog.setProgress(values[0].getPercent());
		
		if (showNotification) {
			notificationBuilder
				.setContentTitle(values[0].getPercent() + "%" + " - " + targetLabel)
				.setProgress(100, values[0].getPercent(), false);
			updateNotification();
		}
	}
	
}
