/*
 * Chooses GalleryShredder when FileUtils.isMedia accepts the file, so that its cleanup runs, and
 * PlainShredder otherwise.
 */
package com.symerel.shreddit.v2.shredder;

import com.symerel.shreddit.v2.shred.files.FileUtils;

public class ShredderFactory {
	
	public static Shredder create(ShredOptions options) {
		return FileUtils.isMedia(options.getFile()) ? new GalleryShredder(options) : new PlainShredder(options);
	}
}
