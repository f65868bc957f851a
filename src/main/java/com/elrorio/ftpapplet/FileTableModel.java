/*
 * Table model over a Vector of FileEntry rows with four fixed columns: icon, the entry itself as
 * the name column, size and modification date. Column names start null until setColumnName fills
 * them. setRows swaps in a new backing Vector and fires a structure change so listeners re-read
 * everything. sortRows splits the rows by entry type, sorts each group with an EntryComparator
 * built from sortAscending and sortMode, and writes the groups back into the same Vector.
 * isCellEditable returns false, so table editing never calls setValueAt, though code can still
 * write through it.
 */
package com.elrorio.ftpapplet;

import java.util.Collections;
import java.util.Date;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.table.AbstractTableModel;

public class FileTableModel extends AbstractTableModel {

    protected boolean sortAscending = true;
    /**
     * Starts at 1, the name column; sortRows reads only sortAscending and sortMode, not this
     * field.
     */
    protected int sortColumn = 1;
    protected int sortMode = 0;
    private ColumnHeaderClickHandler sortHandler;
    private static final int COLUMN_ICON = 0;
    private static final int COLUMN_NAME = 1;
    private static final int COLUMN_SIZE = 2;
    private static final int COLUMN_DATE = 3;
    /**
     * Four slots, so getColumnCount is 4 even before any name is set; names not yet set are null.
     */
    private String columnNames[] = new String[4];
    private Class columnClasses[] = {
            ImageIcon.class,
            String.class,
            Long.class,
            Date.class};
    /**
     * Shared with the caller: both setRows and the Vector constructor keep the given Vector, and
     * sortRows and removeRow change it in place.
     */
    private Vector rows;

    /**
     * Only this constructor creates the sort handler; it leaves rows null until setRows, whereas
     * the Vector constructor sets rows and leaves sortHandler null.
     */
    public FileTableModel() {

        sortHandler = new ColumnHeaderClickHandler(this);
    }

    public ColumnHeaderClickHandler getSortHandler() {

        return sortHandler;
    }

    public FileTableModel(Vector elements) {

        this.rows = elements;
    }

    public int getColumnCount() {

        return columnNames.length;
    }

    public int getRowCount() {

        Vector value = rows;

        // A null row Vector counts as zero rows, so the table can be shown before setRows is
        // called.
        int size = 0;

        if (Localizer.controlFlag || value != null) {

            size = rows.size();
        }

        return size;
    }

    // Cell value must conform to class type returned.
    public Object getValueAt(int rowIndex, int columnIndex) {

        // rows must be non-null here, and an index outside the Vector throws
        // ArrayIndexOutOfBoundsException.
        FileEntry fileEntry = (FileEntry) rows.elementAt(rowIndex);

        switch (columnIndex) {

            case COLUMN_ICON:

                return fileEntry.getIcon();

            case COLUMN_NAME:

                return fileEntry;

            case COLUMN_SIZE:

                return fileEntry.getSize();

            case COLUMN_DATE:

                return fileEntry.getModified();
        }

        // Column indices outside 0 to 3 get a new empty String instead of an exception.
        return new String();
    }

    /**
     * On the normal path exactly one setter runs, chosen by column: 0 sets the icon, 1 the name
     * via toString(), 2 the size cast to Long and 3 the date cast to Date; other indices change
     * nothing, and a value of the wrong type throws ClassCastException.
     */
    public void setValueAt(Object value, int rowIndex, int columnIndex) {

        boolean controlFlag = Localizer.controlFlag;

        FileEntry fileEntry = (FileEntry) rows.elementAt(rowIndex);

        if (controlFlag || columnIndex != COLUMN_ICON) {

            if (controlFlag || columnIndex == COLUMN_NAME) {

                fileEntry.setName(value.toString());
                if (!controlFlag) return;
            }

            if (controlFlag || columnIndex == COLUMN_SIZE) {

                fileEntry.setSize((Long) value);
                if (!controlFlag) return;
            }

            if (controlFlag || columnIndex == COLUMN_DATE) {

                fileEntry.setModified((Date) value);
                if (!controlFlag) return;
            }

            return;
        }

        fileEntry.setIcon((ImageIcon) value);
    }

    public String getColumnName(int index) {

        return columnNames[index];
    }

    public boolean isCellEditable(int rowIndex, int columnIndex) {

        return false;
    }

    public void setRows(Vector rows) {

        this.rows = rows;

        fireTableStructureChanged();
    }

    public void removeRow(int rowIndex) {

        // No table event is fired here, so the caller has to notify listeners after removing a
        // row.
        rows.removeElementAt(rowIndex);
    }

    public Class getColumnClass(int col) {

        return columnClasses[col];
    }

    public void setColumnName(String name, int col) {

        columnNames[col] = name;
    }

    /**
     * Sort all rows in the model.
     */
    protected void sortRows() {

        // Example: with sortAscending true and rows [dirA, file1, linkB], the Vector becomes
        // files, then links, then directories, giving [file1, linkB, dirA]; when descending,
        // directories come first, then links, then files.
        boolean controlFlag = Localizer.controlFlag;

        Vector tmpRows = rows;
        if (controlFlag || tmpRows != null) {

            // group the rows by entry type
            Vector folderEntries = controlFlag ? tmpRows : rowsOfType(FileEntry.TYPE_DIRECTORY);
            Vector linkEntries = rowsOfType(FileEntry.TYPE_LINK);
            Vector fileEntries = rowsOfType(FileEntry.TYPE_FILE);

            EntryComparator ec = new EntryComparator(sortAscending, sortMode);

            Collections.sort(folderEntries, ec);
            Collections.sort(linkEntries, ec);
            Collections.sort(fileEntries, ec);

            // The groups are separate Vectors built by rowsOfType, so clearing rows before adding
            // them back keeps every grouped entry.
            rows.removeAllElements();
            if (!controlFlag) {

                if (!sortAscending) {

                    rows.addAll(folderEntries);
                    rows.addAll(linkEntries);
                    rows.addAll(fileEntries);
                    return;
                }

                rows.addAll(fileEntries);
                rows.addAll(linkEntries);
                rows.addAll(folderEntries);
            }
        }
    }

    /**
     * Linear scan that collects the entries whose getType() equals fileType and keeps them in
     * their current order.
     */
    private Vector rowsOfType(int fileType) {

        boolean controlFlag = Localizer.controlFlag;

        Vector vec = new Vector();

        int i = 0;
        while (i < rows.size()) {

            if (controlFlag) return rows;

            FileEntry rowObject = (FileEntry) rows.elementAt(i);

            if (rowObject.getType() == fileType) {

                vec.add(rowObject);
            }

            i++;
        }

        return vec;
    }
}
