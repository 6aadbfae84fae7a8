/*
 * Models one storage volume, internal or SD card, by its root directory, and caches total, free
 * and used bytes read at construction and on each refreshSpace call. Static helpers work on such
 * devices: getStatus clears the app folder under a root unless the device is locked, canWriteToDir
 * probes writability by creating and deleting a temp file, and getExternalVolumes lists candidate
 * mount directories. The lock flag starts false and changes only through setLocked.
 */
package com.symerel.shreddit.v2.storage;

import android.util.Log;

import com.symerel.shreddit.v2.App;
import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.R;
import com.symerel.shreddit.v2.Storage;
import com.symerel.shreddit.v2.shred.FileUtils;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/**
 * A storage device for this app, of type INTERNAL or SDCARD.
 *
 */
public class StorageDevice {

    public enum StorageType {

        INTERNAL, SDCARD;

        /**
         * Returns a label from the app's string resources, so App resources must be reachable
         * whenever a type is printed or concatenated.
         */
        @Override
        public String toString() {

            String type = "";

            if (this == INTERNAL) {

                type = App.getAppResources().getString(
                        R.string.IDS_0275);

            } else if (this == SDCARD) {

                type = App.getAppResources().getString(
                        R.string.IDS_0276);
            }

            return type;
        }
    };
    private static final String tag = StorageDevice.class.getSimpleName();
    private long totalSpace;
    private long freeSpace;
    private long usedSpace;
    private File root;
    private StorageType entry;
    boolean locked;

    private StorageDevice() {
    }

    public StorageDevice(File root, StorageType entry) {
        this.root = root;
        this.entry = entry;

        // The space figures are a snapshot; they change only when refreshSpace runs again, which
        // StorageDevices does on a forced reload of a known path.
        refreshSpace();

        locked = false;
    }

    public static ShredResult getStatus(StorageDevice storage) {

        ShredResult status;

        // A locked device is reported as DEVICE_LOCKED and its temp directories are left
        // untouched.
        if (storage.isLocked()) {
            status = ShredResult.DEVICE_LOCKED;

            // return
            return (status);
        }

        // clean up temp dir
        status = cleanTempDir(storage.getRoot());

        return (status);
    }

    /*
     * Cleans up a tempDir with all it's contents.
     */
    public static ShredResult cleanTempDir(File storageRoot) {
        // Nothing below reassigns this, so the method returns UNKNOWN whether or not any entry was
        // passed on for erasing.
        ShredResult fsStatus = ShredResult.UNKNOWN;

        String cleanupRoot = Storage.getAppPackageFolder(storageRoot);

        // temp dir
        File tmpDir = new File(cleanupRoot);

        // all valid temp dirs
        File[] tempDirs = tmpDir.listFiles();

        // listFiles gives null when the package folder is missing or cannot be listed; then
        // nothing is erased. Otherwise every direct child, file or directory alike, goes to
        // eraseFile.
        if (tempDirs != null) {

            // loop through list of temp directories
            for (File tempDir : tempDirs) {

                // dir path
                Log.d(tag, " > cleanTempDir() > tempDir = " + tempDir);

                FileUtils.eraseFile(tempDir);

            }

        }

        // erasing done
        return (fsStatus);

    }

    public static boolean isWritablePath(String dirPath) {
        return (canWriteToDir(new File(dirPath)));
    }

    public static synchronized List<File> listFiles(StorageDevice storage) {
        File[] files = storage.getRoot().listFiles();

        // A null listing means the root cannot be listed as a directory; it becomes an exception
        // naming the root path rather than an empty list.
        if (files == null) {
            throw new NullPointerException("Unable to get files for _storage" + storage.toString());
        }

        return (Arrays.asList(files));
    }

    /**
     * Tries to write a arbitrary file to a given directory. If fails, then
     * returns false.
     *
     * @param dir File directory (intended to be a directory).
     * @return boolean Whether this directory can accommodate writes.
     */
    public static boolean canWriteToDir(File dir) {

        boolean written = false;

        try {
            // The temp file is created inside dir, so success shows the directory accepts new
            // files; any exception, such as a missing directory, leaves the result false.
            File tempFile = File.createTempFile("___", ".tmp", dir);

            if (tempFile != null) {

                written = true;
                tempFile.delete();
            }

        } catch (IOException ioE) {
        } catch (Exception e) {
        }

        return (written);
    }

    /**
     * Get external volumes that are mounted and writable.
     *
     * @return File[] The volume directories
     */
    public static File[] getExternalVolumes() {

        File storage = new File("/storage");

        // Falls back to /mnt only when /storage itself is absent.
        if (!storage.exists()) {

            storage = new File("/mnt");
        }

        File[] files = storage.listFiles(new FileFilter() {

            @Override
            public boolean accept(File f) {

                Log.d(tag, f.getAbsolutePath());

                // Keeps visible, writable directories that are not symbolic links; the returned
                // array is null if the directory listing itself fails.
                return (f.isDirectory()
                        && f.exists()
                        && f.canWrite()
                        && !f.isHidden()
                        && !com.symerel.shreddit.v2.shred.files.FileUtils.isSymlink(f));
            }
        });

        return (files);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public boolean isLocked() {
        return (locked);
    }

    public void refreshSpace() {
        totalSpace = root.getTotalSpace();
        freeSpace = root.getFreeSpace();
        // For example, 64,000,000 bytes in total with 16,000,000 free gives 48,000,000 used.
        usedSpace = totalSpace - freeSpace;
    }

    public StorageType getEntry() {
        return entry;
    }

    public String getPath() {
        return root.getAbsolutePath();
    }

    public File getRoot() {
        return root;
    }

    public long getTotalSpace() {
        return totalSpace;
    }

    public long getFreeSpace() {
        return freeSpace;
    }

    public long getUsedSpace() {
        return usedSpace;
    }

    @Override
    public String toString() {
        return root.getAbsolutePath();
    }

}
