/*
 * Transfer button that downloads the selected remote entries through the Localizer and registers
 * itself with it when built.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** The second transfer button: downloads the selected remote entries. */
public class RemoteButtonPanel extends ActionListenerBase {

    public RemoteButtonPanel(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
        localizer.register(this);
    }

    public void execute() {
        localizer.download();
    }
}
