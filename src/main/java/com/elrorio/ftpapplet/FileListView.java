/*
 * Shows the server's listing in a table backed by a FileTableModel, with column titles looked up
 * by key, first from the properties and later through the Localizer. A mouse press tells the
 * Localizer the remote side was clicked last, so shared actions such as refresh, delete and rename
 * act on this table; a right-click release opens the context menu and a double-click opens a
 * folder. New listings may come from other threads through setEntries, which hands them to the
 * event thread. The static accessors let other classes of the package reach the table, the size
 * and date titles and the renderers.
 */
package com.elrorio.ftpapplet;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.TableCellRenderer;

/**
 * The table of the remote files.
 */
public class FileListView extends JPanel {

    // the column title keys, hidden like the other classes' strings
    private static final String[] KEYS = { "", "", "", "" };
    private Localizer localizer;
    private FileTableModel model = new FileTableModel();
    private JTable table;
    private FileSizeRenderer sizeRenderer = new FileSizeRenderer();
    private DateCellRenderer dateRenderer = new DateCellRenderer();
    final ContextMenu menu;

    public FileListView(Localizer localizer, Properties props) {
        super(new GridLayout(1, 0));
        this.localizer = localizer;
        // Index i of KEYS names column i; sizeTitleOf and dateTitleOf read columns 2 and 3.
        for (int i = 0; i < KEYS.length; i++)
            model.setColumnName(props.getProperty(KEYS[i]), i);
        table = new ResultRendererTable(this, model);
        table.setPreferredScrollableViewportSize(new Dimension(200, localizer.getTableHeight()));
        add(new JScrollPane(table));
        // Created before the mouse listeners below, which read it.
        menu = new ContextMenu("", props, localizer, false);
        table.addMouseListener(new MouseAdapter() {
            // The press sets the side before the release shows the menu, so the menu's actions
            // work on the remote selection.
            public void mousePressed(MouseEvent e) {
                localizer.setRemoteSide(true);
            }

            public void mouseReleased(MouseEvent e) {
                // The menu stays closed while the table is disabled, as lockRemotePanel leaves it.
                if (SwingUtilities.isRightMouseButton(e) && table.isEnabled())
                    menu.show(table, e.getX(), e.getY());
            }
        });
        table.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e) {
                if (e.getClickCount() == 2)
                    openSelected();
            }
        });
        localizer.register(this);
    }

    /** Opens the selected entry if it is a folder. */
    void openSelected() {
        // Column 1 holds the row's FileEntry; with no selection the row is -1 and nothing opens.
        int row = table.getSelectedRow();
        FileEntry entry = row < 0 ? null : (FileEntry) model.getValueAt(row, 1);
        // Only folders open; their name goes to openRemoteDirectory, which changes folder on a
        // background thread.
        if (entry != null && entry.getType() == FileEntry.TYPE_DIRECTORY)
            localizer.openRemoteDirectory(entry.getName());
    }

    public void setPath(String path) {
        table.setToolTipText(path);
    }

    public void setEntries(Vector entries) {
        // Callers may be listing threads, so the model is changed on the event thread.
        SwingUtilities.invokeLater(() -> model.setRows(entries));
    }

    /**
     * Reads the titles again through the Localizer; the structure event makes a JTable with
     * default settings rebuild its columns so the header shows them.
     */
    public void updateLabels() {
        for (int i = 0; i < KEYS.length; i++)
            model.setColumnName(localizer.getString(KEYS[i]), i);
        model.fireTableStructureChanged();
    }

    static JTable tableOf(FileListView view) { return view.table; }
    static String sizeTitleOf(FileListView view) { return view.model.getColumnName(2); }
    static String dateTitleOf(FileListView view) { return view.model.getColumnName(3); }
    static TableCellRenderer sizeRendererOf(FileListView view) { return view.sizeRenderer; }
    static TableCellRenderer dateRendererOf(FileListView view) { return view.dateRenderer; }
}
