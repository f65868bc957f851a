/*
 * A button that also serves as a Command: when run, it hands off to its Localizer, choosing the
 * toggled or the default action by a flag fixed at construction.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ActionControlImpl extends ActionButton implements Command {

    boolean toggleMode = false;

    public ActionControlImpl(ActionListener listener, Localizer localizer, String text, boolean toggleMode) {
        super(listener, localizer, text);
        this.toggleMode = toggleMode;
        this.localizer = localizer;

    }

    public void execute() {
        if (toggleMode) {
            localizer.runToggledAction();
        } else {
            localizer.runDefaultAction();
        }
    }
}
