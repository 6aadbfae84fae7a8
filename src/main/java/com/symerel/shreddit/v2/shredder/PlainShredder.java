/*
 * A shredder that adds nothing to the base pass loop: shred forwards the progress callback and
 * cancel token to the base class, which overwrites the file in its options, and it returns that
 * result unchanged.
 */
package com.symerel.shreddit.v2.shredder;

import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.shred.CancelToken;
import com.symerel.shreddit.v2.task.ProgressCallback;

import java.io.IOException;

public class PlainShredder extends AbstractShredder implements Shredder {
	
	private static final String TAG = PlainShredder.class.getSimpleName();
	
	public PlainShredder(ShredOptions options) {
		super(options);
	}

	@Override
	public ShredResult shred(ProgressCallback progressCallback, CancelToken cancelToken) throws IOException {
		return super.shred(progressCallback, cancelToken);
	}
}
