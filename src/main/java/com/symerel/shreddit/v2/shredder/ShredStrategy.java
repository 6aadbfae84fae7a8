/*
 * Builds the list of overwrite passes for the wipe method read from AppSettings and keeps it in
 * one static list shared by all callers. getPasses builds the list only when it is unset or empty,
 * so a changed setting takes effect only after rebuild is called. Each builder appends ByteChunks
 * of length 1 that point at the shared ShredBuffers arrays, and countPasses sums those lengths.
 */
package com.symerel.shreddit.v2.shredder;

import android.util.Log;

import com.symerel.shreddit.v2.Options;
import com.symerel.shreddit.v2.Options.WipeMethod;
import com.symerel.shreddit.v2.settings.AppSettings;
import com.symerel.shreddit.v2.storage.ByteChunk;

import java.util.ArrayList;
import java.util.List;

public class ShredStrategy {
	
	static final String TAG = ShredStrategy.class.getSimpleName();
	static List<ByteChunk> passes;
	
	Options.WipeMethod pattern = WipeMethod.SEQUENCE_1;
	
	int passCount = 1;
	
	public ShredStrategy()
	{
		pattern = AppSettings.getInstance().getShredAlgorithm();
		passCount = AppSettings.getInstance().getNumberOfPasses();
	}
	
	public static int countPasses(List<ByteChunk> ps) {
		int c = 0;
		for (ByteChunk p : ps) {
			// Adds each chunk's length, and every builder here uses 1, so the count equals the
			// list size, for example 7 for DE_VSITR.
			c += p.getLength();
		}
		Log.i(TAG,"STRATEGY Total Passes > "+c);
		return c;
	}
	
	public static List<ByteChunk> getPasses() {
		if(ShredStrategy.passes == null || ShredStrategy.passes.size() <= 0)
			ShredStrategy.rebuild();
			
		return ShredStrategy.passes;
	}
	
	public static void rebuild()
	{
		// A new list replaces the old one, so a caller still holding the previous list keeps the
		// old passes.
		passes = new ArrayList<ByteChunk>();
		
		Options.WipeMethod m = AppSettings.getInstance().getShredAlgorithm();
		Log.i(TAG,"STRATEGY Rebuilding > "+m);
		
		// Methods without their own builder, including the SEQUENCE_ ones, go to buildDefault.
		if(m == WipeMethod.BRIT_HMG_IS5)
			buildBritHmgIs5();
		else if(m == WipeMethod.US_DOD_5220)
			buildUsDod5220();
		else if(m == WipeMethod.DE_VSITR)
			buildDeVsitr();
		else if(m == WipeMethod.RU_GOST_P50739)
			buildRuGostP50739();
		else if(m == WipeMethod.BRUCE_SCHN)
			buildBruceSchneier();
		else if(m == WipeMethod.NIST_800_88)
			buildNist80088();
		else
			buildDefault();
	}

	static void buildBritHmgIs5() {
		passes.add(new ByteChunk(ShredBuffers.zeroFill, 1));
		passes.add(new ByteChunk(ShredBuffers.oneFill, 1));
		passes.add(new ByteChunk(ShredBuffers.randomFill, 1));
	}
	
	static void buildUsDod5220() {
		passes.add(new ByteChunk(ShredBuffers.zeroFill, 1));
        passes.add(new ByteChunk(ShredBuffers.oneFill, 1));
        passes.add(new ByteChunk(ShredBuffers.randomFill, 1));
	}
	
	static void buildDeVsitr() {
		// Indexes 0, 2 and 4 write 0xAA and 1, 3 and 5 write 0x55. With the random pass after
		// them, that makes seven passes.
		for (int a = 0; a < 6; a++) {
			if ((a % 2) == 0) {
				passes.add(new ByteChunk(ShredBuffers.aaFill, 1));
			} else {
				passes.add(new ByteChunk(ShredBuffers.fiftyFiveFill, 1));
			}
		}
        passes.add(new ByteChunk(ShredBuffers.nextRandomFill(), 1));
	}
	
	static void buildRuGostP50739() {
		passes.add(new ByteChunk(ShredBuffers.zeroFill, 1));
        passes.add(new ByteChunk(ShredBuffers.randomFill, 1));
	}
	
	static void buildNist80088() {
		passes.add(new ByteChunk(ShredBuffers.zeroFill, 1));
        passes.add(new ByteChunk(ShredBuffers.randomFill, 1));
	}
	
	static void buildDefault() {
		
		// If this count is zero or less, the list stays empty, so the next getPasses call rebuilds
		// it again.
		int passCount = AppSettings.getInstance().getNumberOfPasses();
		WipeMethod pattern = AppSettings.getInstance().getShredAlgorithm();
		
		for (int a = 0; a < passCount; a++) {
            // Every pass gets the same array from fillerFor, so three RANDOM_FILLER passes write
            // one random block three times.
            passes.add(new ByteChunk(ShredBuffers.fillerFor(pattern), 1));
        }
	}
	
	static void buildBruceSchneier() {
		passes.add(new ByteChunk(ShredBuffers.zeroFill, 1));
        passes.add(new ByteChunk(ShredBuffers.oneFill, 1));
        for (int a = 0; a < 5; a++) {
            // All five chunks point at the one scratch array, so they hold the bytes of the last
            // nextRandomFill call.
            passes.add(new ByteChunk(ShredBuffers.nextRandomFill(), 1));
        }
	}
}
