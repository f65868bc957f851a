/*
 * Brings the owner's table of file roots in line with what is currently listed on this machine.
 * The constructor reads two system properties once. The lowercased first property decides in
 * listLocation whether roots come from File.listRoots or from the subdirectories of a fixed base
 * directory. syncFiles then removes table entries missing from the fresh listing, adds each listed
 * File as both key and value, and hands the same table back through setRootTable.
 */
package com.elrorio.ftpapplet;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class FileRootsLister {

    private Localizer owner;
    /**
     * Lowercased in the constructor before the prefix test in listLocation. It is null when the
     * property is unset, and listLocation then falls back to listRoots.
     */
    private String primaryProperty = null;
    private String secondaryProperty = null;

    public FileRootsLister(Localizer owner) {
        this.owner = owner;
        this.primaryProperty = System.getProperties().getProperty(strings[2]);
        this.secondaryProperty = System.getProperties().getProperty(strings[0]);

        if (primaryProperty != null) {
            primaryProperty = primaryProperty.toLowerCase();
        }

        System.out.println(strings[1] + primaryProperty + " " + secondaryProperty);
    }

    public void syncFiles() {
        // Each File is stored as both key and value, so a root table key is matched through
        // File.equals.
        Hashtable cache = new Hashtable();
        Hashtable rootTable = owner.getRootTable();
        Enumeration items = listLocation();
        if (items != null) {
            while (items.hasMoreElements()) {
                File file = (File) items.nextElement();
                cache.put(file, file);
            }
        }
        items = rootTable.keys();

        // drop entries that are no longer present
        while (items.hasMoreElements()) {
            Object obj = items.nextElement();
            Object val = cache.get(obj);
            if (val == null) {
                rootTable.remove(obj);
            }
        }

        items = cache.keys();
        while (items.hasMoreElements()) {
            Object obj = items.nextElement();
            // Putting entries that were already present again is harmless, because key and value
            // are the same File.
            rootTable.put(obj, obj);
        }
        owner.setRootTable(rootTable);
    }

    private Enumeration listLocation() {
        if (primaryProperty == null) {
            return listRoots();
        }
        if (primaryProperty.startsWith(strings[4])) {
            return listDirectories();
        }
        return listRoots();
    }

    private Enumeration listRoots() {
        File[] roots = File.listRoots();
        Vector vector = new Vector();
        if (roots != null) {
            for (int i = 0; i < roots.length; i++) {
                vector.addElement(roots[i]);
            }
        }

        return vector.elements();
    }

    private Enumeration listDirectories() {
        Vector vector = new Vector();

        // If the base directory is missing or is not a directory, the method falls back to the
        // same roots as listRoots. An empty directory instead yields an empty listing, which makes
        // syncFiles clear the table.
        File baseDirectory = new File(strings[3]);
        if (baseDirectory.exists() && baseDirectory.isDirectory()) {
            File[] files = baseDirectory.listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    if (files[i].isDirectory()) {
                        vector.addElement(files[i]);
                    }
                }
            }

            return vector.elements();
        }

        File[] roots = File.listRoots();
        if (roots != null) {
            for (int i = 0; i < roots.length; i++) {
                vector.addElement(roots[i]);
            }
        }

        return vector.elements();
    }
    private static final String[] strings;

    static {
        strings = new String[5];
        strings[0] = "".intern();
        strings[1] = "".intern();
        strings[2] = "".intern();
        strings[3] = "".intern();
        strings[4] = "".intern();
    }
}
