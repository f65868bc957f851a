/*
 * Menu action that asks the shared Localizer to download when executed; it does what SaveItem does
 * and differs only in its constructor arguments.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** File menu item: downloads the selected remote entries, as the context menu's Save does. */
public class SaveAction extends ActionButton {

    public SaveAction(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
    }

    public void execute() {
        localizer.download();
    }
}
