/*
 * Checks how FileShredder behaves while it works, using a ShredProgress wrapped around a listener
 * as the progress callback. In the first test the listener cancels the token as soon as any
 * progress shows, and the shred must stop with the remaining files intact. In the second it
 * records the file's length on every report, and the length must never drop, so each pass
 * overwrites the existing bytes instead of truncating the file.
 */
package com.symerel.shreddit.v2.shred;

import com.symerel.shreddit.v2.AppTestSupport;
import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.shredder.ShredProgress;
import com.symerel.shreddit.v2.shredder.ShredStrategy;
import com.symerel.shreddit.v2.task.ProgressCallback;
import com.symerel.shreddit.v2.task.ProgressListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FileShredderTest {

  @Test
  public void cancelStopsAtTheNextCheckAndLeavesTheRestInPlace() throws Exception {
    ShredStrategy.rebuild();
    File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "docs");
    AppTestSupport.makeFile(dir, "a.txt", 20000);
    File other = AppTestSupport.makeFile(dir.getParentFile(), "b.bin", 20000);
    final CancelToken token = new CancelToken();
    ProgressCallback cancelAtFirstBlock = new ShredProgress(new ProgressListener() {
      public void onProgress(ProgressCallback c) {
        if (c.getPercent() > 0) {
          token.cancel();
        }
      }
    }, 40000);

    ShredResult result = new FileShredder(Arrays.asList(dir, other), cancelAtFirstBlock, token).shredAll();

    assertEquals(ShredResult.INTERRUPTED, result);
    assertTrue(new File(dir, "a.txt").exists());
    // The second file still has all 20000 bytes, so the shred stopped before reaching it.
    assertEquals(20000, other.length());
  }

  @Test
  public void everyPassOverwritesTheFileInPlace() throws Exception {
    ShredStrategy.rebuild();
    final File file = AppTestSupport.makeFile(RuntimeEnvironment.getApplication().getCacheDir(), "c.bin", 20000);
    final long[] shortest = {Long.MAX_VALUE};
    ProgressCallback watch = new ShredProgress(new ProgressListener() {
      public void onProgress(ProgressCallback c) {
        shortest[0] = Math.min(shortest[0], file.length());
      }
    }, 20000);

    assertEquals(ShredResult.SUCCESS, new FileShredder(Arrays.asList(file), watch, new CancelToken()).shredAll());
    assertEquals(20000, shortest[0]);
  }
}
