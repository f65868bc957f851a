package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ConfirmingButton extends ActionButton implements Command {

    boolean autoApprove = false;

    public ConfirmingButton(ActionListener listener, AppContext appContext, String text, boolean autoApprove) {

        super(listener, appContext, text);

        this.autoApprove = autoApprove;
        this.appContext = appContext;
    }

    public void performAction() {

        boolean controlFlag = AppContext.controlFlag;

        if (!controlFlag && !autoApprove) {

            appContext.requestConfirmation();
            if (!controlFlag) return;
        }

        appContext.approve();
    }
}
