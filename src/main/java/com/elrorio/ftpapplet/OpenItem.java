package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** Context menu item; its action is wired by a later issue. */
public class OpenItem extends ActionButton {

    public OpenItem(ActionListener listener, Localizer localizer, String text, boolean advanced) {
        super(listener, localizer, text);
    }

    public void execute() {}
}
