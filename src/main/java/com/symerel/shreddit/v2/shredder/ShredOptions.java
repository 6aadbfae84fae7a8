/*
 * Groups what one overwrite needs: the file, how many bytes to write, the fill buffer and the pass
 * count. The three-argument constructor reads the size from file.length() at that moment, so bytes
 * added to the file afterwards are not covered.
 */
package com.symerel.shreddit.v2.shredder;

import android.util.Log;

import java.io.File;

public class ShredOptions {
	
	private static final String TAG = ShredOptions.class.getSimpleName();
	
	private File file;
	private long size;
	private byte[] buffer;
	private int passes;

	public ShredOptions(File file, long size, byte[] buffer, int passes) {
		this.file = file;
		this.size = size;
		this.buffer = buffer;
		this.passes = passes;
		// toString dereferences file here, so a null file throws NullPointerException during
		// construction.
		Log.d(TAG, " > Created with options => "+ toString());
	}
	
	public ShredOptions(File file, byte[] buffer, int passes) {
		this(file, file.length(), buffer, passes);
	}
	
	public File getFile(){ return file; }
	public long getSize(){ return size; }
	public int getPasses(){ return passes; }
	public byte[] getBuffer(){ return buffer; }

	@Override
	public String toString() {

		return String.format("mFile=%1$s, mSizeToShred=%2$s, buffer, mPasses=%3$s",
				file.getAbsoluteFile(),
				Long.toString(size),
				Integer.toString(passes));
	}
}
