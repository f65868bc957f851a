/*
 * Orders files by their last name part only, ignoring case, so "b" sorts after "A" and same-named
 * folders tie.
 */
package com.elrorio.ftpapplet;

import java.io.File;
import java.util.Comparator;

/** Orders the subfolders that the folder picker's tree lists under a node, by name. */
class NodeSortPolicy implements Comparator<File> {

    public int compare(File a, File b) {
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
