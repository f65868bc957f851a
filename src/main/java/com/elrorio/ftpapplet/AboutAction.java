package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** Help menu item; its action is wired by the dialogs issue. */
public class AboutAction extends ActionButton {

    public AboutAction(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
    }

    public void execute() {}
}
