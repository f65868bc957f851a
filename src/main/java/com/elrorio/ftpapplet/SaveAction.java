package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** File menu item; its action is wired by the transfers issue. */
public class SaveAction extends ActionButton {

    public SaveAction(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
    }

    public void execute() {}
}
