package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ConfirmingButton extends CommandMenuItem implements Command {

    boolean autoApprove = false;

    public ConfirmingButton(ActionListener listener, Localizer appContext, String text, boolean autoApprove) {

        super(listener, appContext, text);

        this.autoApprove = autoApprove;
        this.localizer = appContext;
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
