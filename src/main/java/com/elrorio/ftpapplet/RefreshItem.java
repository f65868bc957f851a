/*
 * Context menu entry that asks the Localizer to list its table's folder again.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** Context menu item: lists the folder of its table again. */
public class RefreshItem extends ActionButton {

    public RefreshItem(ActionListener listener, Localizer localizer, String text, boolean advanced) {
        super(listener, localizer, text);
    }

    public void execute() {
        localizer.refresh();
    }
}
