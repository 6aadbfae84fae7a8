/*
 * Fills a storage device's free space with files and overwrites each one with every configured
 * pass pattern. shred() splits the free byte count into chunks of at most Constants.CHUNK_SIZE.
 * For each chunk it creates one empty hidden .dlt file, named by the current time in hex, in the
 * directory Storage.ensureAppFilesDir returns for the device root. It then hands that file to
 * wipeWithPatterns, which calls AbstractShredder.shredWith once per pattern. The device stays
 * locked for the run, and the same CancelToken and progress callback go into every shredWith call.
 */
package com.symerel.shreddit.v2.shred;

import android.util.Log;

import com.symerel.shreddit.v2.Constants;
import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.Storage;
import com.symerel.shreddit.v2.shredder.AbstractShredder;
import com.symerel.shreddit.v2.shredder.ShredOptions;
import com.symerel.shreddit.v2.shredder.ShredProgress;
import com.symerel.shreddit.v2.shredder.ShredStrategy;
import com.symerel.shreddit.v2.storage.ByteChunk;
import com.symerel.shreddit.v2.storage.StorageDevice;
import com.symerel.shreddit.v2.task.ProgressCallback;
import com.symerel.shreddit.v2.task.ProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Overwrites the free space of a storage device with temporary files.
 */
public class DeviceWiper {

	private final String tag = DeviceWiper.class.getSimpleName();
	
	/**
	 * Throws, so an instance can only come from the public constructors.
	 */
	private DeviceWiper() {
		throw new UnsupportedOperationException();
	}
	
	public DeviceWiper(StorageDevice device, CancelToken interruptCheck,
			ProgressCallback progressListener) {
		this.device = device;
		this.interruptCheck = interruptCheck;
		this.progressListener = progressListener;
	}
	
	/**
	 * Wraps the listener in a ShredProgress whose total is the free byte count times
	 * ShredStrategy.countPasses of the current passes, because wipeWithPatterns writes the same
	 * length once per pass; for example 500 MB free and a count of 3 give a 1500 MB total.
	 */
	public DeviceWiper(StorageDevice device, CancelToken interruptCheck,
			ProgressListener progressListener) {
		this.device = device;
		this.interruptCheck = interruptCheck;
		
		long total = this.device.getFreeSpace();
		total *= ShredStrategy.countPasses(ShredStrategy.getPasses());
		this.progressListener = new ShredProgress(progressListener, total);
	}
	
	StorageDevice device;
	private CancelToken interruptCheck;
	private ProgressCallback progressListener;
	
	/**
	 * Stops at the first pass that is cancelled or does not return SUCCESS and returns that
	 * result; with no passes at all the result stays UNKNOWN.
	 */
	private synchronized ShredResult wipeWithPatterns(File file, long length) throws IOException {

		// overwrite segment
		ShredResult result = ShredResult.UNKNOWN;
		for(ByteChunk patternChunk : ShredStrategy.getPasses()) {
			if (interruptCheck.isCancelled()) {
				result = ShredResult.INTERRUPTED;
				break;
			}
			result = AbstractShredder.shredWith(new ShredOptions(file, length, patternChunk.getData(), patternChunk.getLength()), progressListener, interruptCheck);
			if (result != ShredResult.SUCCESS) {
				break;
			}
		}
		return result;
	}
	
	public StorageDevice getDevice() {
		return device;
	}
	
	public synchronized ShredResult shred() {
		
    	long length = this.device.getFreeSpace();
    	
    	ShredResult result = ShredResult.UNKNOWN;

		// the free space is filled chunk by chunk, each chunk at most CHUNK_SIZE bytes
		long chunkCount = length / Constants.CHUNK_SIZE + 1;
		long currentAbs = 0;

    	// The finally block unlocks on every exit, including the early returns for cancellation,
    	// failed chunks and IOException.
    	getDevice().setLocked(true);
    	
    	try {

    		// Adding one to the quotient rounds up: 2.5 chunks of free space give 3 iterations,
    		// and exactly 2 chunks also give 3, the last with a toWrite of 0.
    		for(long i = 0; i < chunkCount; i++) {

    			if (interruptCheck.isCancelled()) {
    				result = ShredResult.INTERRUPTED;
    				return result;
    			}

    			// prepare
    			String uniqueFilename  = Storage.ensureAppFilesDir(this.device.getRoot()) + File.separator + "." + Long.toString(System.currentTimeMillis(), 16) + ".dlt";

    			// Opening in rw mode creates the empty file; it is closed again before the wipe,
    			// so the shredder gets the file only by name.
    			RandomAccessFile raf = new RandomAccessFile(uniqueFilename, "rw");

    			long toWrite = (length - currentAbs);
    			if(toWrite > Constants.CHUNK_SIZE) {
    				toWrite = Constants.CHUNK_SIZE;
    			}

    			Log.d(tag, "Unique file name > " + uniqueFilename + " with size > " + toWrite);

    			raf.close();

    			result = wipeWithPatterns(new File(uniqueFilename), toWrite);
    			// A device with no usable space left is the normal end of a free-space wipe.
    			if (result == ShredResult.ERASER_FAILED && getDevice().getRoot().getUsableSpace() < AbstractShredder.BUFFER_SIZE) {
    				break;
    			}
    			if (result != ShredResult.SUCCESS) {
    				return result;
    			}

    			// Advanced only after a chunk succeeds, so each next chunk's size is taken from
    			// what is still unwritten.
    			currentAbs += toWrite;
    		}
    	}
    	catch (IOException e) {
    		// An IOException from creating the file or from a pass ends the run with UNKNOWN.
    		result = ShredResult.UNKNOWN;
    		return result;
		}
		finally	{
			getDevice().setLocked(false);
			StorageDevice.getStatus(getDevice());
		}

    	// Reached after all chunks succeed, or after the loop breaks on a device with no usable
    	// space left.
    	result = ShredResult.SUCC_DEVICE_SHRED;

    	return result;
	}
}
