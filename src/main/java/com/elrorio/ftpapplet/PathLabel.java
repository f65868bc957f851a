package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** The first button of the bottom bar; its action is wired by the connecting issue. */
public class PathLabel extends ActionListenerBase {

    public PathLabel(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
        localizer.register(this);
    }

    public void execute() {}
}
