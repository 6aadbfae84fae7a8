/*
 * Contract for job progress: setTotal gives the byte total, advance adds bytes done, and
 * getPercent and getMessage read the current state back.
 */
package com.symerel.shreddit.v2.task;

/**
 * Progress of one job: bytes done against a total, and a message for the item being worked on.
 */
public interface ProgressCallback {

	void advance(long bytes);

	void setMessage(String message);

	String getMessage();

	int getPercent();

	void setTotal(long total);
}
