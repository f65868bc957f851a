package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class ConfirmAction extends CommandMenuItem
    implements Command
{
    boolean confirm;

    public ConfirmAction(ActionListener actionlistener, Localizer localizer, String s, boolean flag)
    { super(actionlistener, localizer, s);
        confirm = false;
        confirm = flag;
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
