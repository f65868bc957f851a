/*
 * A button Command that tells the Localizer to handle a confirm when it was built with confirm
 * true or when Localizer.altFlow is set, and a cancel otherwise.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ConfirmAction extends ActionButton
    implements Command
{
    boolean confirm;

    public ConfirmAction(ActionListener listener, Localizer localizer, String text, boolean confirm)
    { super(listener, localizer, text);
        this.confirm = false;
        this.confirm = confirm;
        this.localizer = localizer;
    }

    public void execute()
    {
        boolean flag = Localizer.altFlow;
        if(confirm || flag)
            localizer.handleConfirm();
        else
            localizer.handleCancel();
    }
}
