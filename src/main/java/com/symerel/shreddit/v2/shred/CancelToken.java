/*
 * One-way flag: once cancelled it never resets, and volatile makes the write visible to the worker
 * thread without locking.
 */
package com.symerel.shreddit.v2.shred;

/**
 * Cancellation flag set from the UI thread and checked from a worker thread.
 */
public class CancelToken {

	private volatile boolean cancelled = false;

	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
