/*
 * Keeps the file list, archive path and cancel token from the constructor; write streams them into
 * one archive through a single reusable buffer. write opens the archive and passes each listed
 * item to addEntry, which recurses into folders and checks the token before every entry.
 * Cancellation and write errors both end with the partial archive deleted; the opened and done
 * flags track when that applies.
 */
package com.symerel.shreddit.v2.shred;

import com.symerel.shreddit.v2.ShredResult;
import com.symerel.shreddit.v2.error.ShredException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes a zip archive of files and folders. Entry names are relative to the parent of each listed
 * item, and folders are stored as "name/" entries followed by their contents.
 */
public class ZipArchiver {

	/**
	 * Each read copies at most 64 KiB; the same buffer is reused for every file in the archive.
	 */
	private static final int BUFFER_SIZE = 64 * 1024;

	private List<File> files;
	private String zipPath;
	private CancelToken token;

	public ZipArchiver(List<File> files, String zipPath, CancelToken token) {
		this.files = files;
		this.zipPath = zipPath;
		this.token = token;
	}

	/**
	 * Returns SUCCESS when every entry is written and INTERRUPTED when the token is cancelled, in
	 * which case the partial archive is deleted. Throws ShredException carrying the archive path
	 * when the archive cannot be created or written; the partial archive is deleted then too.
	 */
	public ShredResult write() throws ShredException {
		File zipFile = new File(zipPath);
		ZipOutputStream out = null;
		boolean opened = false;
		boolean done = false;
		try {
			out = new ZipOutputStream(new FileOutputStream(zipFile));
			opened = true;
			byte[] buffer = new byte[BUFFER_SIZE];

			for (File file : files) {
				// Each listed item is named after itself, so entry paths start at its parent; for
				// example, a listed folder Docs gives "Docs/" and "Docs/a.txt".
				if (!addEntry(out, file, file.getName(), buffer)) {
					// finally closes and deletes the partial archive
					return ShredResult.INTERRUPTED;
				}
			}

			// Closing here writes the end of the archive; out is set to null so finally does not
			// close it again, and done keeps the finished file.
			out.close();
			out = null;
			done = true;
		} catch (IOException e) {
			// The exception carries only the archive path, not the IOException.
			throw new ShredException(zipPath);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// the archive is deleted below
				}
			}
			// Only an archive this call opened is deleted, never a file it failed to open.
			if (opened && !done) {
				zipFile.delete();
			}
		}
		return ShredResult.SUCCESS;
	}

	/**
	 * Adds one file, or one folder and everything below it. Returns false when the token was
	 * cancelled before an entry.
	 */
	private boolean addEntry(ZipOutputStream out, File file, String name, byte[] buffer) throws IOException {
		// A null token means the job cannot be cancelled.
		if (token != null && token.isCancelled()) {
			return false;
		}

		if (file.isDirectory()) {
			// Every folder gets its own entry with a trailing slash, so empty folders survive in
			// the archive.
			out.putNextEntry(new ZipEntry(name + "/"));
			out.closeEntry();

			// A linked folder is stored as an empty folder, so link cycles can't recurse.
			if (com.symerel.shreddit.v2.shred.files.FileUtils.isSymlink(file)) {
				return true;
			}

			// When a folder cannot be read, it stays in the archive as an empty folder entry.
			File[] children = file.listFiles();
			if (children != null) {
				for (File child : children) {
					// Child names extend the parent's entry name with a slash; a false from any
					// child stops the whole walk.
					if (!addEntry(out, child, name + "/" + child.getName(), buffer)) {
						return false;
					}
				}
			}
			return true;
		}

		ZipEntry entry = new ZipEntry(name);
		// The entry keeps the file's modification time.
		entry.setTime(file.lastModified());
		out.putNextEntry(entry);
		// The input is closed even when a read or write fails; the IOException then reaches write,
		// which deletes the archive.
		InputStream in = new FileInputStream(file);
		try {
			int read;
			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
		out.closeEntry();
		return true;
	}
}
