/*
 * Turns the byte counts reported by the pass loop into a rounded percentage of total, and notifies
 * the listener only when that percentage changes. advance adds to bytesDone and nothing resets it,
 * so total must cover every pass. setMessage always notifies.
 */
package com.symerel.shreddit.v2.shredder;

import com.symerel.shreddit.v2.task.ProgressCallback;
import com.symerel.shreddit.v2.task.ProgressListener;

public class ShredProgress implements ProgressCallback {

	ProgressListener listener;
	String message;
	int percent;
	long total;
	long bytesDone;
	
	public ShredProgress(ProgressListener listener, long total) {
		this.listener = listener;
		this.total = total;
	}
	
	private int computePercent() {
		// Rounds half up: 1 of 3 bytes gives 33.33 + 0.5, so 33, and 2 of 3 gives 67.
		return (int)((bytesDone*100.0/total)+0.5);
	}
	
	@Override
	public int getPercent() {
		return percent;
	}

	@Override
	public void advance(long bytesHereFar) {
		bytesDone += bytesHereFar;
		int p = computePercent();
		// Without a listener, percent stays at its last stored value even though bytesDone grows.
		if (listener == null || percent == p) {
			return;
		}
		percent = p;
		listener.onProgress(this);
	}
	
	@Override
	public void setMessage(String message) {
		this.message = message;
		if (listener == null) {
			return;
		}
		listener.onProgress(this);
	}

	@Override
	public String getMessage() {
		return message;
	}

	@Override
	public void setTotal(long total) {
		this.total = total;
	}
}
