/*
 * Gets the whole ProgressCallback, so a listener reads the percent and message from it itself.
 */
package com.symerel.shreddit.v2.task;

/**
 * Told when a ProgressCallback changes.
 */
public interface ProgressListener {

	void onProgress(ProgressCallback c);
}
