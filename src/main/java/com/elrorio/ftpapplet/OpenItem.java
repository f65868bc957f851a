/*
 * Context menu entry that opens the current selection through the Localizer, the same action a
 * double-click triggers.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** Context menu item: opens the selected entry as a double-click does. */
public class OpenItem extends ActionButton {

    public OpenItem(ActionListener listener, Localizer localizer, String text, boolean advanced) {
        super(listener, localizer, text);
    }

    /**
     * The Localizer decides which entry is selected.
     */
    public void execute() {
        localizer.openSelection();
    }
}
