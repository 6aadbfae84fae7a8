/*
 * Runs the base overwrite passes on a media file, then cleans up after it: the thumbnail file at
 * the path MediaUtils gives is shredded if it exists, and MediaUtils.removeThumbnailOf and
 * scanFile are called for the file. Any exception in that cleanup is swallowed, so the returned
 * result reflects only the file's own overwrite.
 */
package com.symerel.shreddit.v2.shredder;

import android.util.Log;

import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.shred.CancelToken;
import com.symerel.shreddit.v2.shred.MediaUtils;
import com.symerel.shreddit.v2.task.ProgressCallback;

import java.io.File;
import java.io.IOException;

public class GalleryShredder extends AbstractShredder implements Shredder {
	
	private static final String TAG = GalleryShredder.class.getSimpleName();
	
	public GalleryShredder(ShredOptions options) {
		super(options);
	}

	private void removeFromGallery() {
		
		try {
			// First remove the thumbnail
			File tf = new File(MediaUtils.getThumbnailPath(getFile().getAbsolutePath()));
			if (tf.exists()) {
				// shredFile takes the thumbnail's own length, buffer and pass count, and passes no
				// progress callback or cancel token.
				super.shredFile(tf);
			}
			MediaUtils.removeThumbnailOf(getFile());
			MediaUtils.scanFile(getFile());
			Log.w(TAG,"File removed from gallery..."+getFile());
		} catch (Exception ex) {
			// don't care
		}
	}

	@Override
	public ShredResult shred(ProgressCallback progressCallback, CancelToken cancelToken) throws IOException {
		ShredResult result = super.shred(progressCallback, cancelToken);
		// Cleanup runs whatever the result, including INTERRUPTED or a failure.
		this.removeFromGallery();
		return result;
	}
}
