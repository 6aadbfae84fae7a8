/*
 * The contract each shredder implements: shred overwrites its file, reports to the progress
 * callback, stops when the token is cancelled, and returns a ShredResult.
 */
package com.symerel.shreddit.v2.shredder;

import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.shred.CancelToken;
import com.symerel.shreddit.v2.task.ProgressCallback;

import java.io.IOException;

public interface Shredder {
	public ShredResult shred(ProgressCallback prog, CancelToken token) throws IOException;
}
