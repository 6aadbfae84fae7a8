/*
 * Finds an image's media store id from its file path, then uses that id to read or delete its rows
 * in the thumbnails table; it can also ask the media scanner to look at a path again. getImageId
 * is the shared first step, and when the image has no row both thumbnail methods stop early.
 * Cursors are always closed in finally blocks.
 */
package com.symerel.shreddit.v2.shred;

import android.content.ContentResolver;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.provider.MediaStore;

import com.symerel.shreddit.v2.App;

import java.io.File;

/**
 * Gallery helpers: thumbnails of an image and a rescan of its path.
 */
public final class MediaUtils {

	private MediaUtils() {

	}

	/**
	 * The path of the first thumbnail stored for the image at imagePath, or "" when the image or its
	 * thumbnail is not in the media store.
	 */
	public static String getThumbnailPath(String imagePath) {
		String path = "";
		String imageId = getImageId(imagePath);
		if (imageId == null) {
			return path;
		}

		ContentResolver resolver = App.getContext().getContentResolver();
		// Only the DATA column is selected, so column 0 holds the thumbnail path.
		Cursor cursor = resolver.query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Thumbnails.DATA },
				MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
				new String[] { imageId }, null);
		if (cursor != null) {
			try {
				// Only the first matching thumbnail row is read; any other rows are ignored, and a
				// null path there keeps "".
				if (cursor.moveToFirst()) {
					String data = cursor.getString(0);
					if (data != null) {
						path = data;
					}
				}
			} finally {
				cursor.close();
			}
		}
		return path;
	}

	/**
	 * Deletes the thumbnail rows of the image; the number of deleted rows is not reported.
	 */
	public static void removeThumbnailOf(File file) {
		String imageId = getImageId(file.getAbsolutePath());
		if (imageId == null) {
			return;
		}

		ContentResolver resolver = App.getContext().getContentResolver();
		resolver.delete(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI,
				MediaStore.Images.Thumbnails.IMAGE_ID + "=?",
				new String[] { imageId });
	}

	/**
	 * Asks the media scanner to look at the path again, so the gallery drops an entry that is gone.
	 */
	public static void scanFile(File file) {
		// No completion callback is passed, so the scan's result is not observed.
		MediaScannerConnection.scanFile(App.getContext(), new String[] { file.getAbsolutePath() }, null, null);
	}

	private static String getImageId(String imagePath) {
		String imageId = null;

		ContentResolver resolver = App.getContext().getContentResolver();
		// Only the _ID column is selected; it is read as column 0 and turned into a string for use
		// as a selection argument.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=?",
				new String[] { imagePath }, null);
		// A null cursor is treated the same as no match and gives null.
		if (cursor != null) {
			try {
				if (cursor.moveToFirst()) {
					imageId = Long.toString(cursor.getLong(0));
				}
			} finally {
				cursor.close();
			}
		}
		return imageId;
	}
}
