package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** Context menu item; its action is wired by the transfers issue. */
public class RenameItem extends ActionButton {

    public RenameItem(ActionListener listener, Localizer localizer, String text, boolean advanced) {
        super(listener, localizer, text);
    }

    public void execute() {}
}
