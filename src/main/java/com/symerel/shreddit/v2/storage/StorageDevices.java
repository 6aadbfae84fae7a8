/*
 * Keeps a process-wide cache of StorageDevice objects keyed by absolute root path. loadDevices
 * refreshes the cache by dropping roots that no longer exist, then adding the internal root and,
 * when it exists, the SD card root. It then copies the cached devices into a shared list and
 * returns it. getDevice and cleanAllTempDirs only read the cache, so they depend on a load having
 * run first.
 */
package com.symerel.shreddit.v2.storage;

import android.util.Log;

import com.symerel.shreddit.v2.Storage;
import com.symerel.shreddit.v2.shred.files.FileUtils;
import com.symerel.shreddit.v2.storage.StorageDevice.StorageType;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StorageDevices {

    private static String tag = StorageDevices.class.getSimpleName();
    private static Map<String, StorageDevice> devicesByPath;
    private static List<StorageDevice> devices;

    public static StorageDevice getDevice(String path) {

        StorageDevice sDevice = null;

        Log.d(tag, "getDevice: " + path);

        // The key must match the root's absolute path exactly; null comes back for unknown paths
        // or before any load.
        if (devicesByPath != null && devicesByPath.containsKey(path)) {

            Log.d(tag, "getDevice() > found storage device...");

            sDevice = devicesByPath.get(path);
        }

        return sDevice;
    }

    public static List<StorageDevice> getDevices() {
        return loadDevices(false);
    }

    public static List<StorageDevice> loadDevices(boolean forceReload) {

        refreshDevices(forceReload);

        // The same list object is cleared and refilled on each call, so a list returned earlier
        // changes with later loads; its order follows HashMap iteration and is not fixed.
        if (devices == null) {
            devices = new ArrayList<StorageDevice>();
        } else {
            devices.clear();
        }

        // add each value in devicesByPath to devices
        Iterator<StorageDevice> iter = devicesByPath.values().iterator();

        while (iter.hasNext()) {
            StorageDevice sDevice = iter.next();

            devices.add(sDevice);
        }

        return devices;
    }

    private static void addDevice(File root,
            boolean forceReload,
            StorageType entry) {

        String path = root.getAbsolutePath();

        // An existing device is kept as it is, type included; only its space figures are re-read,
        // and only when forceReload is set.
        if (devicesByPath.containsKey(path)) {
            if (forceReload) {
                devicesByPath.get(path).refreshSpace();
            }
        } else {
            devicesByPath.put(path, new StorageDevice(root, entry));
        }
    }

    /**
     * Clean up devices temporary files
     */
    public static void cleanAllTempDirs() {

        Log.i(tag, "Cleaning devices temp directories...");

        // loop through each device
        for (StorageDevice sdv : devicesByPath.values()) {

            // clean up temp dir
            StorageDevice.getStatus(sdv);
        }

    }

    /**
     * Refreshes the known devices: the internal storage and, if present, the
     * SD card.
     */
    private static void refreshDevices(boolean forceReload) {

        if (devicesByPath == null) {

            devicesByPath = new HashMap<String, StorageDevice>();
        }

        // Dropping vanished roots first means a removed card leaves the cache before the present
        // roots are added again.
        removeUnmounted();
   
        
        // The internal root is added without an existence check, unlike the SD card root below.
        addDevice(Storage.getExternalStorageRoot(), forceReload, StorageType.INTERNAL);
        
        // get SD card
        if (FileUtils.isExisting(Storage.getSdCardRoot())) {


            addDevice(Storage.getSdCardRoot(), forceReload, StorageType.SDCARD);

        }
    }

    /**
     * remove any unmounted storage devices
     */
    private static void removeUnmounted() {
        Iterator<Map.Entry<String, StorageDevice>> it = devicesByPath.entrySet()
                .iterator();

        while (it.hasNext()) {

            Map.Entry<String, StorageDevice> storageDevice = it.next();
            StorageDevice sv = storageDevice.getValue();

            if (!sv.getRoot().exists()) {
                // Removing through the iterator keeps the entry iteration valid, where a direct
                // map removal would raise ConcurrentModificationException.
                it.remove();
            }
        }
    }
}
