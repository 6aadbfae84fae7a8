/*
 * On boot completion, asks StorageDevice for the status of each storage device that StorageDevices
 * lists, and logs each result; the results are not used further.
 */
package com.symerel.shreddit.v2.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.storage.StorageDevice;
import com.symerel.shreddit.v2.storage.StorageDevices;

public class BootReceiver extends BroadcastReceiver {

	private static final String TAG = BootReceiver.class.getSimpleName();
	
	public void onReceive(Context context, Intent intent) {
		
		Log.d(TAG, "RECEIVE BOOT COMPLETED received");
		
		// The loop runs synchronously inside onReceive, on the main thread, so its whole duration
		// counts toward the broadcast's time limit.
		for (StorageDevice device : StorageDevices.getDevices()) {
			ShredResult result = StorageDevice.getStatus(device);
			Log.d(TAG, String.format("%1$s = cleanTempDir(%2$s);", result.toString(), device.toString()));
		}
	}
}
