/*
 * Counts running shred jobs in a static counter: start raises it and starts the shredder service,
 * and stop lowers it and asks the service to stop.
 */
package com.symerel.shreddit.v2.task;

import android.app.Activity;

import com.symerel.shreddit.v2.service.ShredderService;

/**
 * How many shred jobs are running; the shredder service stays up while any is.
 */
public final class ShredState {

	/**
	 * Changed only under the class lock; volatile lets isRunning read it without taking the lock.
	 */
	private static volatile int running = 0;

	private ShredState() {

	}

	public static synchronized void start(Activity activity) {
		running++;
		ShredderService.startShredderService(activity);
	}

	/**
	 * Counts the job down first, since the service only stops when no shred is running.
	 */
	public static synchronized void stop() {
		// Each start needs exactly one matching stop, or the count stays off and isRunning stays
		// wrong.
		running--;
		ShredderService.stopShredderService();
	}

	public static boolean isRunning() {
		return running > 0;
	}
}
