/*
 * Mutable bean for one listing entry holding its name, folder flag, size and date, filled in
 * through setters; EntryComparator orders entries by the name and the folder flag.
 */
package com.elrorio.filetransfer;

import java.util.Date;

/**
 * One entry of a remote listing.
 */
public class FileTransferItem {

    private String filename;
    private boolean directory;
    private long filesize;
    /**
     * Until its setter runs, date stays null, filename stays null, filesize stays 0 and directory
     * stays false.
     */
    private Date date;

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    /** Nothing sets links or hidden entries: WebDAV lists neither. */
    public boolean isLink() {
        return false;
    }

    public boolean isHidden() {
        return false;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }
}
