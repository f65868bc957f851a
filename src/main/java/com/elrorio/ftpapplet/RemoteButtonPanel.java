package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** The second transfer button; its action is wired by the transfers issue. */
public class RemoteButtonPanel extends ActionListenerBase {

    public RemoteButtonPanel(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
    }

    public void execute() {}
}
