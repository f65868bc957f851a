/*
 * Sorts FileTransferItem entries for a listing: a folder and a file are ordered by the
 * foldersFirst flag, and two of the same kind by filename.
 */
package com.elrorio.filetransfer;

import java.util.Comparator;

/**
 * Orders listing entries by name; with folders first a folder comes before any other entry.
 */
public class EntryComparator implements Comparator {

    private boolean foldersFirst = true;

    public void setFoldersFirst(boolean foldersFirst) {
        this.foldersFirst = foldersFirst;
    }

    public int compare(Object o1, Object o2) {
        FileTransferItem a = (FileTransferItem) o1;
        FileTransferItem b = (FileTransferItem) o2;
        if (a.isDirectory() != b.isDirectory()) {
            // With foldersFirst true, a folder against a file gives -1, so the folder comes first;
            // with false, the same pair gives 1.
            return a.isDirectory() == foldersFirst ? -1 : 1;
        }
        // String order is case-sensitive, so "B" sorts before "a".
        return a.getFilename().compareTo(b.getFilename());
    }
}
