/*
 * Erases a media file and then removes its media store row, found by the file's absolute path. The
 * row is removed only after the erase reports SUCCESS.
 */
package com.symerel.shreddit.v2.shred;

import android.provider.MediaStore;

import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.ShredResult;

import java.io.File;

/**
 * Erases media files and their media store entries.
 */
public final class DeviceShredder {

	private DeviceShredder() {

	}

	/**
	 * Deletes the file, then its row in the media store so the gallery no longer lists it. A failed
	 * delete gives ERASER_FAILED and leaves the row alone.
	 */
	public static ShredResult deleteMediaFile(File file) {
		// The path is read before erasing, so the row lookup uses the path the file had.
		String path = file.getAbsolutePath();
		if (FileUtils.eraseFile(file) != ShredResult.SUCCESS) {
			return ShredResult.ERASER_FAILED;
		}

		// The count of deleted rows is ignored; SUCCESS rests only on the file erase.
		App.getContext().getContentResolver().delete(MediaStore.Files.getContentUri("external"),
				MediaStore.MediaColumns.DATA + "=?", new String[] { path });

		return ShredResult.SUCCESS;
	}
}
