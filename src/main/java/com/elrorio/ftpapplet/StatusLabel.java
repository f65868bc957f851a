package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** The second button of the bottom bar; its action is wired by the connecting issue. */
public class StatusLabel extends ActionListenerBase {

    public StatusLabel(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
    }

    public void execute() {}
}
