/*
 * Menu action that asks the shared Localizer to rename when executed; construction passes
 * listener, localizer and text on to ActionButton.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** Context menu item: renames the selected entry. */
public class RenameItem extends ActionButton {

    public RenameItem(ActionListener listener, Localizer localizer, String text, boolean advanced) {
        super(listener, localizer, text);
    }

    public void execute() {
        localizer.rename();
    }
}
