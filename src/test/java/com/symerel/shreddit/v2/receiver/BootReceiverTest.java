/*
 * Checks that a boot-completed broadcast clears the app's folder on each unlocked storage device,
 * skips a locked one and logs every outcome. A small locked device is registered at cache/card
 * beside the external storage root, and each gets one file in its app files folder. The broadcast
 * is delivered by idling the main looper. tearDown empties the static device registry so the card
 * does not carry over into other tests.
 */
package com.symerel.shreddit.v2.receiver;

import android.content.Intent;

import com.symerel.shreddit.v2.AppTestSupport;
import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.Storage;
import com.symerel.shreddit.v2.storage.StorageDevice;
import com.symerel.shreddit.v2.task.ShredTaskTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {

  @After
  public void tearDown() throws Exception {
    new ShredTaskTest().forgetDevices();
  }

  @Test
  public void bootClearsTheAppFolderOfEachUnlockedDeviceAndLogsIt() throws Exception {
    File card = new File(RuntimeEnvironment.getApplication().getCacheDir(), "card");
    StorageDevice locked = ShredTaskTest.registerSmallDevice(card);
    locked.setLocked(true);
    File root = Storage.getExternalStorageRoot();
    File left = AppTestSupport.makeFile(new File(Storage.ensureAppFilesDir(card)), ".1.dlt", 10);
    File folder = new File(Storage.getAppPackageFolder(root));
    AppTestSupport.makeFile(new File(Storage.ensureAppFilesDir(root)), ".2.dlt", 10);

    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    // Delivers the queued broadcast on the main looper, so the receiver has run before anything is
    // checked.
    ShadowLooper.idleMainLooper();

    assertEquals(0, folder.list().length);
    // The card is locked, so its file must survive while the root's app package folder ends up
    // with no entries.
    assertTrue(left.exists());
    String logs = "";
    for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BootReceiver")) {
      logs += item.msg + "\n";
    }
    assertTrue(logs, logs.contains(ShredResult.UNKNOWN + " = cleanTempDir(" + root + ");"));
    assertTrue(logs, logs.contains(ShredResult.DEVICE_LOCKED + " = cleanTempDir(" + card + ");"));
  }
}
