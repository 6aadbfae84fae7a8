/*
 * Overwrites files with each pass from ShredStrategy and then erases them, walking directories
 * depth first and deleting a directory only when every child succeeded. Each pass runs through a
 * shredder from ShredderFactory that reports to a ProgressCallback and checks a CancelToken, and
 * an INTERRUPTED result ends the whole walk. shredAll feeds each list entry to shred, which starts
 * shredRecursive, which calls shredFile per file.
 */
package com.symerel.shreddit.v2.shred;

import android.util.Log;

import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.shredder.ShredOptions;
import com.symerel.shreddit.v2.shredder.ShredProgress;
import com.symerel.shreddit.v2.shredder.ShredStrategy;
import com.symerel.shreddit.v2.shredder.ShredderFactory;
import com.symerel.shreddit.v2.storage.ByteChunk;
import com.symerel.shreddit.v2.task.ProgressCallback;
import com.symerel.shreddit.v2.task.ProgressListener;
import com.symerel.shreddit.v2.shred.files.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

public final class FileShredder {


    private static final String TAG = FileShredder.class.getSimpleName();
    private List<File> files;
    private ProgressListener progress;
    private ProgressCallback shredder;
    private CancelToken listener;
    private boolean shredding;

    private FileShredder() {
        throw new UnsupportedOperationException();
    }

    public FileShredder(List<File> files, ProgressCallback shredder, CancelToken listener) {
        this.files = files;
        this.listener = listener;
        this.shredder = shredder;
    }

    public FileShredder(List<File> files, ProgressListener progress, CancelToken listener) {
        this.files = files;
        this.progress = progress;
        this.listener = listener;
        // The progress maximum is total bytes times pass count, since every pass rewrites every
        // byte: 1000 bytes over 3 passes gives 3000.
        final long filesSize = FileUtils.getDirSize(files);
        final List<ByteChunk> passes = ShredStrategy.getPasses();
        int passCount = ShredStrategy.countPasses(passes);
        final long maxProgress = filesSize * passCount;

        this.shredder = new ShredProgress(progress, maxProgress);
    }

    /**
     * Returns FAILED for a null list, INTERRUPTED once cancelled, otherwise the last failure of an
     * entry in the list, or the result for the last entry when none failed.
     */
    public synchronized ShredResult shredAll() {
        // Starting at FAILED means an empty list also returns FAILED, because the loop never
        // replaces it.
        ShredResult res = ShredResult.FAILED;
        ShredResult failure = null;
        if (files != null) {
            for (File f : files) {
                res = shred(f, true);
                if (res == ShredResult.INTERRUPTED) {
                    break;
                }
                if (res != ShredResult.SUCCESS) {
                    failure = res;
                }
                Log.w(TAG, "File deleted successfully" + f.getAbsolutePath());
            }
        }
        // Example: results ACCESS_DENIED then SUCCESS leave res at SUCCESS and failure at
        // ACCESS_DENIED, so ACCESS_DENIED is returned.
        return res == ShredResult.SUCCESS && failure != null ? failure : res;
    }

    synchronized ShredResult shredFile(File file) throws IOException {

        Log.v(TAG, "Shredding file" + file.getAbsolutePath());

        ShredResult shredResult = ShredResult.UNKNOWN;
        // isShredding reports this value, which is FileUtils.isMedia for the file most recently
        // started.
        this.shredding = FileUtils.isMedia(file);

        shredder.setMessage(file.getAbsolutePath());

        // Each pass gets a new shredder over the chunk's data and length; the first non-SUCCESS
        // result returns at once, skipping later passes and the erase.
        for (ByteChunk buffer : ShredStrategy.getPasses()) {
            shredResult = ShredderFactory.create(new ShredOptions(file, buffer.getData(), buffer.getLength())).shred(shredder, listener);

            if (ShredResult.SUCCESS != shredResult) {
                return shredResult;
            }
        }

        // With no passes the result stays UNKNOWN and the file is not erased; the erase helper is
        // this package's FileUtils, not the imported files.FileUtils.
        if (shredResult == ShredResult.SUCCESS) {
            com.symerel.shreddit.v2.shred.FileUtils.eraseFile(file);
        }

        return shredResult;
    }

    /**
     * removeFiles only decides whether directories are deleted; files are erased by shredFile
     * whenever all their passes succeed.
     */
    public synchronized ShredResult shred(File file, final boolean removeFiles) {
        shredding = false;
        ShredResult shredResult = shredRecursive(file, removeFiles);

        return shredResult;
    }

    synchronized ShredResult shredRecursive(File inputDir, boolean remove) {
        ShredResult shredResult = ShredResult.SUCCESS;
        ShredResult failure = null;
        if (inputDir.isDirectory()) {
            String[] children = inputDir.list();
            // list gives null when the folder cannot be read; it is left in place then.
            if (children == null) {
                return ShredResult.ACCESS_DENIED;
            }
            for (String file : children) {
                File fileOrDir = new File(inputDir.getAbsolutePath() + File.separator + file);
                // An entry that is neither directory nor file is skipped and leaves shredResult at
                // the previous child's value, which was already counted.
                if (fileOrDir.isDirectory()) {
                    shredResult = shredRecursive(fileOrDir, remove);
                } else if (fileOrDir.isFile()) {
                    try {
                        shredResult = shredFile(fileOrDir);
                    } catch (IOException e) {
                        Log.e(TAG, "unable to shred...", e);
                        shredResult = ShredResult.ERASER_FAILED;
                    }
                }
                // A cancelled shred stops here and leaves this folder in place.
                if (shredResult == ShredResult.INTERRUPTED) {
                    return shredResult;
                }
                if (shredResult != ShredResult.SUCCESS) {
                    failure = shredResult;
                }
            }
            // A child that was not shredded keeps this folder, so it is not deleted unshredded.
            if (failure != null) {
                return failure;
            }

        } else {
            try {
                return shredFile(inputDir);
            } catch (IOException e) {
                Log.e(TAG, "unable to shred...", e);
                return ShredResult.ERASER_FAILED;
            }
        }

        // Example: remove false over a folder of two shredded files erases both files, keeps the
        // folder and returns SUCCESS.
        if (remove) {
            shredResult = com.symerel.shreddit.v2.shred.FileUtils.eraseFile(inputDir);
        }

        return shredResult;
    }

    synchronized public boolean isShredding() {
        return this.shredding;
    }

}
