/*
 * Gives the '/'-separated path of a local file relative to a root folder, or null when the file
 * lies outside it. It also lists every folder under a root, so callers can match local files to
 * relative names.
 */
package com.elrorio.util;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Paths of local files relative to a root folder, with '/' between the names.
 */
public final class LocalPaths {

    private LocalPaths() {
    }

    /** The folder that holds file, relative to root: "" for root itself, null outside root. */
    public static String relativeParent(File root, File file) throws IOException {
        // getAbsoluteFile comes first, so a bare relative name such as "a.txt" still has a parent,
        // the working folder. A file at the file-system root has no parent and yields null.
        File parent = file.getAbsoluteFile().getParentFile();
        return parent == null ? null : relativePath(root, parent, false);
    }

    /** file relative to root ("" for root, null outside it); canonical resolves links and dots first. */
    public static String relativePath(File root, File file, boolean canonical) throws IOException {
        String base = canonical ? root.getCanonicalPath() : root.getAbsolutePath();
        String path = canonical ? file.getCanonicalPath() : file.getAbsolutePath();
        if (path.equals(base)) {
            return "";
        }
        // The separator is added before the prefix test so that a root of /data does not claim
        // /database/x, and a root that already ends in one, such as "/", is left alone. Example:
        // root /data and file /data/a/b.txt give "a/b.txt".
        if (!base.endsWith(File.separator)) {
            base += File.separator;
        }
        return path.startsWith(base) ? path.substring(base.length()).replace(File.separatorChar, '/') : null;
    }

    /** The absolute paths of every folder below root, each parent before its children. */
    public static Vector collectDirectories(File root) {
        Vector directories = new Vector();
        File[] files = root.listFiles();
        // listFiles returns null for a folder that cannot be read, and that folder is then treated
        // as empty. The walk is depth-first, so each folder is followed at once by every folder
        // below it.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isDirectory()) {
                directories.add(files[i].getAbsolutePath());
                directories.addAll(collectDirectories(files[i]));
            }
        }
        return directories;
    }
}
