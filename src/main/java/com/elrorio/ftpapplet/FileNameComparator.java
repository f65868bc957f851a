/*
 * Orders files by their path text, ignoring case; the folder picker uses it to sort the local
 * roots before adding them.
 */
package com.elrorio.ftpapplet;

import java.io.File;
import java.util.Comparator;

/** Orders the folder picker's local roots by their paths. */
class FileNameComparator implements Comparator<File> {

    final FolderPickerDialog dialog;

    FileNameComparator(FolderPickerDialog dialog) {
        this.dialog = dialog;
    }

    public int compare(File a, File b) {
        return a.getPath().compareToIgnoreCase(b.getPath());
    }
}
