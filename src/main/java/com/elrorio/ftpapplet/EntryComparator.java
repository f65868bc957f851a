/*
 * Compares two FileEntry rows for a file table, by size, modification date or the entries' own
 * order, then flips the sign for descending order. A null size or date sorts before any value.
 */
package com.elrorio.ftpapplet;

import java.util.Comparator;

/**
 * Orders FileEntry rows by the sorted column: size (2), date (3), else name.
 */
class EntryComparator implements Comparator {

    private final boolean ascending;
    private final int sortMode;

    EntryComparator(boolean ascending, int sortMode) {
        this.ascending = ascending;
        this.sortMode = sortMode;
    }

    public int compare(Object a, Object b) {
        FileEntry x = (FileEntry) a, y = (FileEntry) b;
        int c = sortMode == 2 ? compare(x.getSize(), y.getSize())
                : sortMode == 3 ? compare(x.getModified(), y.getModified()) : x.compareTo(y);
        // Negation turns ascending into descending: a negative result for the smaller size becomes
        // positive.
        return ascending ? c : -c;
    }

    /**
     * Both null give 0, a lone null sorts first, otherwise natural order.
     */
    private static int compare(Comparable p, Comparable q) {
        return p == null ? (q == null ? 0 : -1) : q == null ? 1 : p.compareTo(q);
    }
}
