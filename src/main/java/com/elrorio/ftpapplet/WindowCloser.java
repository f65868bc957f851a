package com.elrorio.ftpapplet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/** Closes the folder picker from its window's close box. */
class WindowCloser extends WindowAdapter {

    final FileBrowserDialog2 dialog;

    WindowCloser(FileBrowserDialog2 dialog) {
        this.dialog = dialog;
    }

    public void windowClosing(WindowEvent e) {
        dialog.dispose();
    }
}
