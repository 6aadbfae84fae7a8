package com.symerel.shreddit.v2.shred.files;

import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.symerel.shreddit.v2.Constants.MediaType;
import com.symerel.shreddit.v2.storage.StorageDevice;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Static helpers for sizing, classifying and probing files and directories. The class holds no
 * state beyond the log tag.
 */
public class FileUtils {
    private static final String tag = FileUtils.class.getSimpleName();

    /**
     * Get size for all files in list. Supports recursive directories.
     *
     * @param files The list of files
     * @return long size
     */
    public static long getDirSize(List<File> files) {
        long length = 0;

        // A null list gives 0. Directories are summed recursively and plain files by length. Any
        // exception ends the loop and returns the partial sum gathered so far.
        try {
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        length += getRecursiveSize(file);
                    } else {
                        length += file.length();
                    }
                }
            }
        } catch (Exception e) {
            Log.e(tag, " > getDirSize() > ", e);
            e.printStackTrace();
        }

        return length;
    }

    /**
     * Get formatted human readable size for bytes
     */
    public static String formatSize(long size) {
        String hrSize = "";

        // Units are binary, so 1536 bytes gives "1.5 KB". Values round to two decimals: 1500 bytes
        // is 1.4648 KB, which shows as "1.46 KB". Sizes under 1024, including negative ones, print
        // as plain bytes.
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);

        if (g >= 1) {
            hrSize = Math.round(g * 100.0) / 100.0 + " GB";
        } else if (m >= 1) {
            hrSize = Math.round(m * 100.0) / 100.0 + " MB";
        } else if (k >= 1) {
            hrSize = Math.round(k * 100.0) / 100.0 + " KB";
        } else {
            hrSize = size + " bytes";
        }

        return hrSize;
    }

    /**
     * Determine from the file extension whether it is a video or not
     */
    static boolean isVideo(File file) {
        // Only the extension decides the result; the contents are never read. An unknown or
        // missing extension gives false.
        Uri uri = Uri.fromFile(file);

        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (type == null) {
            return false;
        }

        return type.toLowerCase().startsWith("video/");
    }

    /**
     * Creates target directory if it does not exist yet.
     *
     * @return true if already exists or created with success
     */
    public static boolean mkDir(String targetDirectoryPath) {
        File targetDirectory = new File(targetDirectoryPath);

        boolean status = false;

        // Any existing entry counts as success, even a plain file at that path.
        if (targetDirectory.exists()) {
            status = true;

            Log.d(tag, "> mkDir() > Directory exists > " + targetDirectoryPath);
        } else {
            Log.d(tag, "> mkDir() > Creating directory > " + targetDirectoryPath);

            if (targetDirectory.mkdirs()) {
                status = true;

            } else {

                status = false;
            }
        }

        return status;
    }

    public static boolean createSubDirectory(String parent, CharSequence dirName) {

        boolean status = false;

        // create sub dir
        File directory = new File(parent + File.separator + dirName);
        // mkdirs returns false when the directory already exists, so an existing subdirectory
        // reports false here.
        status = directory.mkdirs();

        return status;
    }

    /**
     * Returns a writable sub directory of the desired path, trying numbered
     * variants of the name; falls back to the desired path itself.
     */
    public static String getValidTempDir(String desiredPath, CharSequence fileName) {
        String resultPath = desiredPath;
        String query = desiredPath + File.separator + fileName;

        // check if we can write files to desired path
        if (!createSubDirectory(desiredPath, fileName) || !StorageDevice.isWritablePath(query)) {

            // This is reached when the plain name can't be created (it may already exist) or fails
            // the write probe. Up to ten numbered names are tried in order, e.g. "tmp1" to
            // "tmp10". The first one that is both created and writable wins. If none is,
            // desiredPath itself is returned.
            for (int i = 0; i < 10; i++) {
                int value = i + 1;

                String newDir = String.format(Locale.getDefault(), "%1$s%2$d", fileName, value);

                String newPath = desiredPath + File.separator + newDir;

                Log.d(tag, " > getValidTempDir() > pathHolder = " + newPath);

                boolean created = createSubDirectory(desiredPath, newDir);

                if (created && StorageDevice.isWritablePath(newPath)) {
                    resultPath = newPath;

                    break;
                } else {
                    resultPath = desiredPath;
                }
            }
        } else {

            // all good ...
            resultPath = query;

        }

        return resultPath;
    }

    public static String getFilesList(List<File> fileList) {
        String fileNames = "";

        try {
            StringBuilder names = new StringBuilder();

            names.append("\n");

            // The result starts with a newline and has one name per line, with no trailing
            // newline; [a, b] gives "\na\nb". A null list ends up as "".
            for (int i = 1; i <= fileList.size(); i++) {
                names.append(fileList.get(i - 1).getName());

                if (i != fileList.size()) {
                    names.append("\n");
                }
            }

            fileNames = names.toString();
        } catch (Exception e) {
            Log.e(tag, " > getFilesList() > " + e);
            e.printStackTrace();
        }

        return fileNames;
    }

    /**
     * Determine from the file extension whether it is a picture or not
     */
    public static boolean isImage(File file) {
        Uri uri = Uri.fromFile(file);

        String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

        if (type == null) {
            return false;
        }

        return type.toLowerCase().startsWith("image/");
    }

    /**
     * Indicates whether file is a video, a picture or something else
     */
    public static MediaType getMediaType(File file) {

        // Directories and missing paths are always NONE. Images are checked before videos.
        if (file.isFile()) {

            if (isImage(file)) {

                return MediaType.PICTURE;

            } else if (isVideo(file)) {

                return MediaType.VIDEO;
            }
        }

        return MediaType.NONE;
    }

    /**
     * Determine whether this file is a picture or video kind
     */
    public static boolean isMedia(File f) {

        // Both comparisons may run getMediaType, repeating the file and MIME lookups.
        return (getMediaType(f) == MediaType.PICTURE
                || getMediaType(f) == MediaType.VIDEO);
    }

    /**
     * Determine whether the passed file can be neither read nor written
     */
    public static boolean isInaccessible(File f) {

        boolean hasRights = true;

        // This is true only when reading and writing are both denied; a read-only file counts as
        // accessible.
        if (!f.canRead() && !f.canWrite()) {

            hasRights = false;
        }

        return !hasRights;
    }

    /**
     * Determines whether the supplied file is the root directory
     */
    public static boolean isRoot(File f) {

        // Only the exact absolute path "/" matches.
        return f.getAbsolutePath().equals("/");
    }

    /**
     * Check if supplied file is the external storage directory
     *
     * @param f Supplied file
     * @return boolean Result
     */
    public static boolean isExternalStorage(File f) {
        boolean is = false;

        // Canonical paths resolve links, so an alias of the external storage directory also
        // matches. An IOException gives false.
        try {
            is = f.getCanonicalPath().equals(Environment.getExternalStorageDirectory().getCanonicalPath());
        } catch (IOException e) {
        }

        return is;
    }

    /**
     * Returns the size of the given directory in bytes (including sub-directories)
     *
     * @param dir The <code>File</code> object corresponding to a directory whose
     * size is desired
     * @return The size of the given directory in bytes (including <code>long</code> sub-directories)
     */
    public static long getRecursiveSize(File dir) {
        long size = 0;

        // A null, missing or non-directory input gives 0. An unreadable directory, where listFiles
        // is null, adds 0.
        if (isExistingDirectory(dir)) {
            File[] files = dir.listFiles();

            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];

                    if (f.isFile()) {
                        size += f.length();
                    } else {
                        // Symlinked directories are skipped entirely. Their targets aren't
                        // counted, and link cycles can't recurse.
                        if (!isSymlink(f)) { // Prevents digging endlessly
                            size += getRecursiveSize(f);
                        }
                    }
                }
            }
        }

        return size;
    }

    /**
     * Indicates whether the supplied file is a logical symbolic link
     *
     * @param file The supplied file path
     * @return boolean Result
     */
    public static boolean isSymlink(File file) {
        boolean is = false;

        try {
            // The parent is resolved first, so only the last path component is tested. A link
            // higher up the path alone doesn't make this entry a link. An IOException gives false.
            if (file.getParent() != null) {
                file = new File(file.getParentFile().getCanonicalFile(), file.getName());
            }

            is = !file.getCanonicalFile().equals(file.getAbsoluteFile());
        } catch (IOException e) {
        }

        return is;
    }

    /**
     * Indicates whether the supplied file path is a directory that exists
     *
     * @param f The supplied file path
     * @return boolean Result
     */
    public static boolean isExistingDirectory(File f) {
        boolean is = (f != null && f.exists() && f.isDirectory());

        return is;
    }

    /**
     * Return a map with the disk usage of the given entry and its direct
     * children, as reported by du
     */
    public static Map<String, Long> getDiskUsage(File entry) {
        Map<String, Long> diskUsageMap = new HashMap<String, Long>();

        try {
            // "-b" reports apparent sizes in bytes, and "-d1" limits output to the entry and its
            // direct children. The process runs with an empty environment and the system root as
            // its working directory.
            String[] query = {"/system/bin/du", "-b", "-d1", entry.getCanonicalPath()};

            Process du = Runtime.getRuntime().exec(query, new String[]{},
                    Environment.getRootDirectory());
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(du.getInputStream()));

            String line = "";

            while ((line = reader.readLine()) != null) {
                // Each line is expected as "size whitespace path". Keys are the paths exactly as
                // du prints them, spaces included.
                String[] chunks = line.split("\\s+", 2);

                Long size = Long.parseLong(chunks[0]);
                String name = chunks[1];

                diskUsageMap.put(name, size);
            }
            reader.close();
            du.destroy();
        } catch (IOException e) {

            Log.w(tag, "Could not execute DU command for " + entry.getAbsolutePath(), e);
        }

        return diskUsageMap;
    }

    /**
     * Determines whether entry exists or not
     */
    public static boolean isExisting(File entry) {
        // This is null-safe: null gives false.
        return (entry != null && entry.exists());
    }
}
