/*
 * Window listener that disposes the folder picker dialog when the user tries to close its window.
 */
package com.elrorio.ftpapplet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the folder picker from its window's close box. */
class WindowCloser extends WindowAdapter {

    final FolderPickerDialog dialog;

    WindowCloser(FolderPickerDialog dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.dispose();
    }
}
