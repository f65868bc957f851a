/*
 * As a Command, execute calls localizer.approve() at once when autoApprove is set; otherwise,
 * while Localizer.controlFlag is false, it calls localizer.requestConfirmation() and returns
 * without approving.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ConfirmingButton extends ActionButton implements Command {

    boolean autoApprove = false;

    public ConfirmingButton(ActionListener listener, Localizer localizer, String text, boolean autoApprove) {

        super(listener, localizer, text);

        this.autoApprove = autoApprove;
        this.localizer = localizer;
    }

    public void execute() {

        boolean controlFlag = Localizer.controlFlag;

        if (!controlFlag && !autoApprove) {

            localizer.requestConfirmation();
            if (!controlFlag) return;
        }

        localizer.approve();
    }
}
