/*
 * Callback interface with one method, which is called when a tree selection is cleared.
 */
package com.elrorio.ftpapplet;

/**
 * Told by the DirectoryTree when the tree's selection is given up to start a new site.
 */
public interface SelectionListener {

    void selectionCleared();
}
