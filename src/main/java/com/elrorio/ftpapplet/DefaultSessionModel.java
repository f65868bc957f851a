/*
 * Loads the site tree's root name and its top-level folders vector from a serialized file in the
 * home folder when the model is built, and save writes both back. The reads and writes must keep
 * the same order: the root name first, then the vector. Sites are found by name among the
 * top-level entries, and the selected site is the one whose name matches FilterSettings.site.
 */
package com.elrorio.ftpapplet;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;

/**
 * Keeps the saved sites and folders in a file in the user's home folder, so that
 * they survive a restart; the selected site is the one of the current session.
 */
public class DefaultSessionModel implements FolderRepository {

    private final FilterSettings settings;
    private final File file = new File(System.getProperty("user.home"), ".ftpapplet-sites");
    /**
     * The root name defaults to the system user's name until a saved file replaces it.
     */
    private String rootName = System.getProperty("user.name");
    private Vector folders = new Vector();

    public DefaultSessionModel(FilterSettings settings) {
        this.settings = settings;
        if (file.exists()) {
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                rootName = (String) in.readObject();
                folders = (Vector) in.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public Vector getFolders() {
        return folders;
    }

    public String getRootName() {
        return rootName;
    }

    public boolean isValidName(String name) {
        // Blank names, the root's name and names already used by a top-level node are refused.
        // With a folder named "Work", "Work" and "  " are rejected, but "work" passes because the
        // check is case-sensitive.
        if (name.trim().length() == 0 || name.equals(rootName))
            return false;
        for (int i = 0; i < folders.size(); i++)
            if (((FileTreeNode) folders.get(i)).getName().equals(name))
                return false;
        return true;
    }

    public void renameFolder(FileTreeNode node, int index, String name) {
        ((FileTreeNode) folders.get(index)).setName(name);
    }

    public void renameRoot(String name) {
        rootName = name;
    }

    public void save() throws Exception {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            // This order has to match the constructor's reads, or loading fails with a
            // ClassCastException and falls back to the defaults.
            out.writeObject(rootName);
            out.writeObject(folders);
        }
    }

    public ConnectionSettings findSite(String name) {
        for (int i = 0; i < folders.size(); i++)
            if (folders.get(i) instanceof ConnectionSettings && ((FileTreeNode) folders.get(i)).getName().equals(name))
                return (ConnectionSettings) folders.get(i);
        return null;
    }

    public boolean hasSelectedSite() {
        return getSelectedSite() != null;
    }

    public ConnectionSettings getSelectedSite() {
        // The site is looked up again by name, so a FilterSettings site whose name no longer
        // matches any top-level site gives null.
        return settings.site == null ? null : findSite(settings.site.getName());
    }
}
