package com.symerel.shreddit.v2.storage;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A file entry object that represents a location, aka FS entry.
 *
 * This entry is mutable by its selection property.
 *
 */
public class FileEntry {

    private File file;
    private String name;
    private long size;
    private Date date;
    private boolean selected = false;

    /*
     * Default constructor
     */
    public FileEntry() {
    }

    /*
     * Constructs a new file entry object with the specified path.
     */
    public FileEntry(String path) {
        // Size starts at 0 and the date stays null; neither is read from disk.
        file = new File(path);
        name = file.getName();
        size = 0;
    }

    /**
     * Return index of element in file entry list by its name.
     *
     * @return int The index position of the element being sought, the last
     * index if no element matches, -1 for an empty list.
     */
    public static int indexOfByName(List<FileEntry> files, FileEntry file) {
        // Names match case-insensitively. With no match the loop runs out and the last index is
        // returned, so a result of size - 1 alone doesn't show whether that entry matched.
        int idx = -1;

        for (FileEntry o : files) {
            idx++;

            if (o.getName().equalsIgnoreCase(file.getName())) {

                break;
            }
        }

        return idx;
    }

    public static List<File> getFiles(List<FileEntry> files) {

        // Order is kept, and null files are carried over as null.
        List<File> fileEntries = new ArrayList<File>();

        for (FileEntry fileEntry : files) {
            File file = fileEntry.getFile();

            fileEntries.add(file);
        }

        return fileEntries;
    }

    public File getFile() {
        return file;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setSelected(boolean value) {
        selected = value;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public Date getDate() {
        return date;
    }

    public boolean isSelected() {
        return selected;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }
        FileEntry other = (FileEntry) obj;

        if (file == null) {
            if (other.file != null) {
                return false;
            }
        } else if (!file.equals(other.file)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;

        result = prime * result + ((file == null) ? 0 : file.hashCode());

        return result;
    }

}
