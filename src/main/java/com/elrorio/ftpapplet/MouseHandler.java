/*
 * Forwards only double-clicks in the folder picker's tree to its dialog and ignores every other
 * click.
 */
package com.elrorio.ftpapplet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** A double-click in the folder picker's tree chooses the folder. */
class MouseHandler extends MouseAdapter {

    final FolderPickerDialog dialog;

    MouseHandler(FolderPickerDialog dialog) {
        this.dialog = dialog;
    }

    public void mouseClicked(MouseEvent e) {
        // A triple click reports a count of 3 and is ignored too.
        if (e.getClickCount() == 2)
            dialog.handleEvent(e);
    }
}
