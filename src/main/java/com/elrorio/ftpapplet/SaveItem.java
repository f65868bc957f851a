/*
 * Menu action that asks the shared Localizer to download when executed; construction passes
 * listener, localizer and text on to ActionButton.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** Context menu item: downloads the selected remote entries. */
public class SaveItem extends ActionButton {

    public SaveItem(ActionListener listener, Localizer localizer, String text, boolean advanced) {
        super(listener, localizer, text);
    }

    public void execute() {
        localizer.download();
    }
}
