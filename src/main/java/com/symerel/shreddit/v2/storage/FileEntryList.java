/*
 * Wraps a list of FileEntry objects with a boolean flag that callers set and read; the list is
 * kept by reference, so the caller's later changes show through.
 */
package com.symerel.shreddit.v2.storage;

import java.util.List;

public class FileEntryList {

    private boolean flagged = false;
    private List<FileEntry> entries;

    public FileEntryList(List<FileEntry> entries) {
        this.entries = entries;
    }

    public List<FileEntry> getEntries() {
        return entries;
    }

    public void setFlagged(boolean isFlagged) {
        flagged = isFlagged;
    }

    public boolean isFlagged() {
        return flagged;
    }

}
