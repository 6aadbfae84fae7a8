package com.symerel.shreddit.v2.shredder;

import android.util.Log;

import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.shred.CancelToken;
import com.symerel.shreddit.v2.task.ProgressCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Shared overwrite logic for shredders. shredWith is static synchronized, so only one shred runs
 * at a time across all instances.
 */
public abstract class AbstractShredder {
	
	private static final String TAG = AbstractShredder.class.getSimpleName();
	
	ShredOptions options;
	File file;
	byte[] buffer;
	int passes;
	
	/**
	 * Block size used to split the write and count progress; the buffer should hold at least this
	 * many bytes.
	 */
	public static int BUFFER_SIZE = 8192;
	
	public AbstractShredder(ShredOptions options) {
		
		this.options = options;
		
		file = options.getFile();
		buffer = options.getBuffer();
		passes = options.getPasses();
	}
	
	/**
	 * Overwrites the file of the given options once per pass, reporting progress and honouring cancellation.
	 * @param options file, size, buffer and pass count to use
	 * @param progressCallback receives the number of bytes written, may be null
	 * @param cancelToken stops the shredding when cancelled, may be null
	 * @return the shredding result
	 * @throws IOException if closing the stream fails
	 */
	public static synchronized ShredResult shredWith(ShredOptions options, ProgressCallback progressCallback, CancelToken cancelToken) throws IOException
	{	
		// We store our result
		ShredResult result = ShredResult.UNKNOWN;
		
		// Declared outside the loop so finally closes the stream of whichever pass failed or was
		// cancelled.
		RandomAccessFile fos = null;
		long total = 0;
		
		long totalSize = options.getSize();
		try
		{
			// With zero passes the result stays UNKNOWN; SUCCESS is set only after a pass
			// completes.
			for (int pass = 0; pass < options.getPasses(); ++pass)
			{
				total = 0;
				// For example, 20000 bytes gives 2 full blocks (16384 bytes) and 3616 bytes left
				// over.
				long numBlocks = totalSize / BUFFER_SIZE;
		
				// Opening in "rw" keeps the file's blocks, so every pass rewrites them from offset 0.
				fos = new RandomAccessFile(options.getFile(), "rw");
				
				for (long i = 0; i < numBlocks; i ++) 
				{
					if (cancelToken != null && cancelToken.isCancelled()) {
						// Returning here still runs finally, which closes the open stream.
						return ShredResult.INTERRUPTED;
					}
					fos.write(options.getBuffer(), 0, options.getBuffer().length);
					total += BUFFER_SIZE;
					if (progressCallback != null) {
						progressCallback.advance(BUFFER_SIZE);
					}
				}
				// Always less than BUFFER_SIZE, so the int cast below cannot overflow.
				long remaining = totalSize - total;
				if (remaining > 0) {
					fos.write(options.getBuffer(), 0, (int)remaining);
				}
				if (progressCallback != null) {
					progressCallback.advance(remaining);
				}
				// Each pass reaches the storage before the next one starts.
				fos.getFD().sync();
				fos.close();
				result = ShredResult.SUCCESS;
			}
		}
		catch (FileNotFoundException ex) {
			
			Log.e(TAG, " > Shredder()" + ex.getMessage(), ex);
			// Raised when the file cannot be opened for writing.
			result = ShredResult.ACCESS_DENIED;
		}
		catch (final IOException ex) {

			Log.e(TAG, " > Shredder()" + ex.getMessage(), ex);
			result = ShredResult.ERASER_FAILED;
		}
		finally
		{
			if (fos != null) {
				// A failure while closing here propagates as IOException.
				fos.close();
			}
		}
		return result;
	}
	
	/**
	 * Shreds the file given at construction, using its options.
	 */
	protected ShredResult shred(ProgressCallback progressCallback, CancelToken cancelToken) throws IOException {
		return shredWith(options, progressCallback, cancelToken);
	}

	/**
	 * Uses this file's current length with this shredder's buffer and pass count, and reports no
	 * progress and cannot be cancelled.
	 */
	public synchronized ShredResult shredFile(File file) throws IOException {
		ShredOptions opts = new ShredOptions(file, options.getBuffer(), options.getPasses());
		return shredWith(opts, null, null);
	}
	
	public File getFile(){ return file; }
}
