package com.elrorio.ftpapplet;

import java.util.Vector;

/**
 * The saved sites and folders under the root of the sites tree.
 */
public interface FolderRepository {

    /** The nodes under the root: sites (ConnectionSettings) and folders (FileTreeNode). */
    Vector getFolders();

    String getRootName();

    boolean isValidName(String name);

    void renameFolder(FileTreeNode node, int index, String name) throws Exception;

    void renameRoot(String name) throws Exception;

    void save() throws Exception;

    /** The saved site of that name (host and port), or null. */
    ConnectionSettings findSite(String name);

    boolean hasSelectedSite();

    ConnectionSettings getSelectedSite();
}
