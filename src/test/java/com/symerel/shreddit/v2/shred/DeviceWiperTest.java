/*
 * Checks that DeviceWiper fills a device's free space pass by pass while the device is locked,
 * then unlocks it and removes what it wrote. Each test uses a small registered device with 3 MB
 * plus 100 bytes free. The progress callback adds each step's bytes to written, checks the lock
 * and records the sizes of the files under the app package folder. tearDown restores the static
 * CHUNK_SIZE and empties the device registry, since both outlive a test.
 */
package com.symerel.shreddit.v2.shred;

import android.preference.PreferenceManager;

import com.symerel.shreddit.v2.Constants;
import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.Storage;
import com.symerel.shreddit.v2.shredder.ShredStrategy;
import com.symerel.shreddit.v2.storage.StorageDevice;
import com.symerel.shreddit.v2.task.ProgressCallback;
import com.symerel.shreddit.v2.task.ShredTaskTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class DeviceWiperTest {

  private static final long MB = 1024 * 1024;
  private final long chunkSize = Constants.CHUNK_SIZE;
  private File root;
  private StorageDevice device;
  private File folder;
  private final CancelToken token = new CancelToken();
  /**
   * Keyed by path, so a later step's size replaces an earlier one for the same file and each file
   * is listed once.
   */
  private final TreeMap<String, Long> fileSizes = new TreeMap<String, Long>();
  private long written;
  /**
   * Starts true and is ANDed on every step, so a single unlocked step makes it false for good.
   */
  private boolean alwaysLocked = true;

  /** Records what the wipe has written at each step; cancels at the first when asked to. */
  private ProgressCallback recorder(final boolean cancel) {
    return new ProgressCallback() {
      public void advance(long bytes) {
        written += bytes;
        alwaysLocked &= device.isLocked();
        for (File dir : folder.listFiles()) {
          for (File file : dir.listFiles()) {
            fileSizes.put(file.getPath(), file.length());
          }
        }
        if (cancel) {
          token.cancel();
        }
      }

      public void setMessage(String message) {
      }

      public String getMessage() {
        return null;
      }

      public int getPercent() {
        return 0;
      }

      public void setTotal(long total) {
      }
    };
  }

  @Before
  public void setUp() throws Exception {
    root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card");
    device = ShredTaskTest.registerSmallDevice(root);
    folder = new File(Storage.getAppPackageFolder(root));
  }

  @After
  public void tearDown() throws Exception {
    Constants.CHUNK_SIZE = chunkSize;
    new ShredTaskTest().forgetDevices();
  }

  @Test
  public void wipeFillsTheFreeSpaceInChunksWithEveryPassThenCleansUp() {
    // With 1 MB chunks, 3 MB plus 100 bytes of free space splits into three full chunks and a
    // 100-byte remainder, which is the sorted list of sizes checked below.
    Constants.CHUNK_SIZE = MB;
    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("number_of_passes", "2").commit();
    ShredStrategy.rebuild();

    assertEquals(ShredResult.SUCC_DEVICE_SHRED, new DeviceWiper(device, token, recorder(false)).shred());

    List<Long> sizes = new ArrayList<Long>(fileSizes.values());
    Collections.sort(sizes);
    assertEquals(Arrays.asList(100L, MB, MB, MB), sizes);
    // Two passes, each writing the whole free space once.
    assertEquals(2 * device.getFreeSpace(), written);
    assertEquals(true, alwaysLocked);
    assertFalse(device.isLocked());
    assertEquals(0, folder.list().length);
  }

  @Test
  public void cancelStopsTheWipeAsInterrupted() {
    assertEquals(ShredResult.INTERRUPTED, new DeviceWiper(device, token, recorder(true)).shred());
    // The callback cancels on its first step, so only that step's 8192 bytes are counted. The
    // cleanup still runs, leaving the device unlocked and the folder empty.
    assertEquals(8192, written);
    assertFalse(device.isLocked());
    assertEquals(0, folder.list().length);
  }
}
