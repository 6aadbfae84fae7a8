/*
 * Finds storage roots and builds the app's folder on a device. getSdCardRoot narrows the external
 * volumes from StorageDevice down to the first one that is writable, removable and not the primary
 * external storage. The folder helpers build root/Android/data/<package>, and ensureAppFilesDir
 * creates that folder before asking for a temp folder inside it.
 */
package com.symerel.shreddit.v2;

import android.os.Environment;

import com.symerel.shreddit.v2.shred.files.FileUtils;
import com.symerel.shreddit.v2.storage.StorageDevice;

import java.io.File;

/**
 * Roots of the storage devices and the app's own folder on each of them.
 */
public final class Storage {

  private Storage() {
  }

  public static File getExternalStorageRoot() {
    return Environment.getExternalStorageDirectory();
  }

  /**
   * The first removable, writable external volume that is not the external storage root, or null
   * when there is none.
   */
  public static File getSdCardRoot() {
    File[] volumes = StorageDevice.getExternalVolumes();
    if (volumes == null) {
      return null;
    }

    for (File volume : volumes) {
      // The writable and primary-storage checks run first, so isRemovable is only asked about
      // volumes that pass them.
      if (volume.canWrite() && !FileUtils.isExternalStorage(volume) && isRemovable(volume)) {
        return volume;
      }
    }
    return null;
  }

  /**
   * The app's folder on the device with the given root: root/Android/data/package name.
   */
  public static String getAppPackageFolder(File root) {
    return root.getAbsolutePath() + File.separator + "Android" + File.separator + "data"
        + File.separator + App.getContext().getPackageName();
  }

  /**
   * Creates the app's folder on the device and returns a writable temp folder inside it.
   */
  public static String ensureAppFilesDir(File root) {
    String folder = getAppPackageFolder(root);
    // The package folder is made first, so the temp folder lookup runs inside a folder that
    // exists.
    FileUtils.mkDir(folder);
    return FileUtils.getValidTempDir(folder, "tmp");
  }

  private static boolean isRemovable(File volume) {
    try {
      return Environment.isExternalStorageRemovable(volume);
    } catch (IllegalArgumentException notAVolume) {
      return false;
    }
  }
}
