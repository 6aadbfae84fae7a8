package com.symerel.shreddit.v2.task;

import android.app.Activity;

import com.symerel.shreddit.v2.service.ShredderService;

/**
 * Whether a shred job is running; the shredder service stays up while one is.
 */
public final class ShredState {

	private static volatile boolean running = false;

	private ShredState() {

	}

	public static synchronized void start(Activity activity) {
		running = true;
		ShredderService.startShredderService(activity);
	}

	/**
	 * Clears the flag first, since the service only stops when no shred is running.
	 */
	public static synchronized void stop() {
		running = false;
		ShredderService.stopShredderService();
	}

	public static boolean isRunning() {
		return running;
	}
}
