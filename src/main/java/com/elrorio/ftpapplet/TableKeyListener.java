/*
 * Key listener that has the panel recompute its selection-dependent state on every key release in
 * the table, whichever key it was.
 */
package com.elrorio.ftpapplet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * Updates the file actions when the keyboard moves the table's selection.
 */
class TableKeyListener extends KeyAdapter {

    private final FileTablePanel panel;

    TableKeyListener(FileTablePanel panel) {
        this.panel = panel;
    }

    public void keyReleased(KeyEvent e) {
        panel.updateSelectionState();
    }
}
