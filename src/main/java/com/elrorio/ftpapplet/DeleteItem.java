/*
 * Context menu item built on ConfirmingButton, always passing false as that base class's last
 * constructor argument.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** Context menu item: deletes the selected entries after asking. */
public class DeleteItem extends ConfirmingButton {

    public DeleteItem(ActionListener listener, Localizer localizer, String text, boolean advanced) {
        super(listener, localizer, text, false);
    }
}
