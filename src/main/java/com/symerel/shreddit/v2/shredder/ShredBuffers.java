/*
 * Every caller shares these public arrays, so writing into one changes the pattern for all
 * shredders. fillerFor maps a wipe method to one of them. nextRandomFill refills a single scratch
 * array with fresh random bytes on each call.
 */
package com.symerel.shreddit.v2.shredder;

import android.util.Log;

import com.symerel.shreddit.v2.Options.WipeMethod;

import java.util.Arrays;
import java.util.Random;

/**
 * Shared fill patterns of AbstractShredder.BUFFER_SIZE bytes, built once when the class loads.
 */
public class ShredBuffers {

	private static final String TAG = ShredBuffers.class.getSimpleName();
	
	public static byte[] zeroFill = new byte[AbstractShredder.BUFFER_SIZE];
	public static byte[] oneFill = new byte[AbstractShredder.BUFFER_SIZE];
	/**
	 * Generated once per class load, so every pass that uses randomFill writes the same random
	 * block until the process restarts.
	 */
	public static byte[] randomFill = new byte[AbstractShredder.BUFFER_SIZE];
	public static byte[] aaFill = new byte[AbstractShredder.BUFFER_SIZE];
	public static byte[] fiftyFiveFill = new byte[AbstractShredder.BUFFER_SIZE];
	public static byte[] scratchFill = new byte[AbstractShredder.BUFFER_SIZE];
	
	static
	{
		Log.d(TAG, "Initializing shredding buffers...");
		Arrays.fill(zeroFill, (byte) 0x00);
		Arrays.fill(oneFill, (byte) 0xFF);
		Arrays.fill(aaFill, (byte) 0xaa);
		Arrays.fill(fiftyFiveFill, (byte) 0x55);

		Random random = new Random();
		random.nextBytes(randomFill);
	}

	public static byte[] nextRandomFill() {
		Random random = new Random();
		random.nextBytes(scratchFill);
		// Returns the same array every time, so any ByteChunk built from an earlier call now holds
		// the bytes of the latest call.
		return scratchFill;
	}

	public static byte[] fillerFor(WipeMethod wipeMethod) {
		byte[] result; 
		
		if(wipeMethod == WipeMethod.ZERO_FILLER) {
			result = zeroFill; 
		} else if(wipeMethod == WipeMethod.ONE_FILLER) {
			result = oneFill; 
		} else if(wipeMethod == WipeMethod.RANDOM_FILLER) { 
			result = randomFill;
		} else {
			result = zeroFill;
		}
		return result;
	}

}
