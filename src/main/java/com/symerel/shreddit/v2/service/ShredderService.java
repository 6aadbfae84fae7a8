/*
 * Keeps the app in the foreground with an ongoing notification while shredding.
 * startShredderService sends an intent carrying the start action. onStartCommand moves the service
 * to the foreground for that action and stops it for any other action. onCreate stores the running
 * object in the static instance field and onDestroy clears it, which lets static code call
 * stopShredderService. That call stops the service only when ShredState reports no job running.
 */
package com.symerel.shreddit.v2.service;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.symerel.shreddit.v2.Constants;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.task.ShredState;

import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ShredderService extends Service {

	/**
	 * Null before onCreate and after onDestroy, and stopShredderService returns early while it is
	 * null.
	 */
	private static ShredderService instance;
	private static String TAG = ShredderService.class.getSimpleName();
	private static boolean isForeground = false;

	private ExecutorService executor;
	private NotificationManager notificationManager;
	private NotificationCompat.Builder notificationBuilder;

	public static void stopShredderService(){

		if(instance == null) {
			Log.d(TAG, "Service not instantiated...");
			return;
		}

		if (!ShredState.isRunning()) {
			instance.stopForeground(true);
			instance.stopSelf();
			Log.d(TAG, "stopService() Shredder service stopped...");
		} else {
			Log.d(TAG, "stopService() failure, another shredding job in progress...");
		}
	}

	public static void startShredderService(Context ctxt) {
		Intent intent = new Intent(ctxt, ShredderService.class);
		intent.setAction(Constants.IntentActions.startAction);
		ctxt.startService(intent);
	}

	private void startForegroundShred(boolean startShred) {
		// A new random id is drawn on each call, so each start posts its foreground notification
		// under its own id.
		int iWipeTaskProgId = new Random().nextInt();
		Log.d(TAG, "iWipeTaskProgId = " + iWipeTaskProgId);

		notificationBuilder
				.setSmallIcon(R.mipmap.ic_action_delete_light)
				.setContentTitle(getString(R.string.IDS_0284))
				.setContentText(getString(R.string.IDS_0285))
				.setOngoing(true);

		startForeground(iWipeTaskProgId, notificationBuilder.build());
		isForeground = true;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		executor = Executors.newFixedThreadPool(3);
		notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationBuilder = new NotificationCompat.Builder(this);
		instance = this;
	}

	@Override
	public void onDestroy() {
		executor.shutdown();
		instance = null;
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// The intent must carry an action. Any action other than the start action ends the service
		// at once.
		boolean startShredService = intent.getAction().equals(Constants.IntentActions.startAction);

		if (startShredService) {
			startForegroundShred(true);
		} else {
			stopForeground(true);
			stopSelf();
		}

		// Not sticky, so if the system kills the process the service is not recreated with a null
		// intent.
		return START_NOT_STICKY;
	}

}
