/*
 * Forwards every action event from the folder picker's buttons to FolderPickerDialog.handleEvent
 * unchanged and keeps no state of its own.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Hands the folder picker's button presses to the dialog. */
class ButtonListener implements ActionListener {

    final FolderPickerDialog dialog;

    ButtonListener(FolderPickerDialog dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.handleEvent(e);
    }
}
