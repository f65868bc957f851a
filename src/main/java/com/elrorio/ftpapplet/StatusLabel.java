/*
 * Button action that registers itself with the Localizer as soon as it is built, and asks the
 * Localizer to disconnect when executed.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** The second button of the bottom bar: disconnect. */
public class StatusLabel extends ActionListenerBase {

    public StatusLabel(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
        localizer.register(this);
    }

    public void execute() {
        localizer.disconnect();
    }
}
