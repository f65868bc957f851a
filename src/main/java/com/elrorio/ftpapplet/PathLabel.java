/*
 * Bottom bar button that starts a connection on a new ConnectionThread, so execute returns at
 * once.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** The first button of the bottom bar: connect. */
public class PathLabel extends ActionListenerBase {

    public PathLabel(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
        // Registers with the Localizer as soon as it is built.
        localizer.register(this);
    }

    /** Connects to the chosen site; without one, the site manager asks for it. */
    public void execute() {
        // Each press starts a separate thread, so two quick presses start two connections.
        new ConnectionThread(localizer).start();
    }
}
