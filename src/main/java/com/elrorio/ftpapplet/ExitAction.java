/*
 * A button Command that, when the Localizer's container is a JFrame or altFlow is set, hides the
 * container, disposes it if it is a frame, and ends the JVM with status 1; in any other container
 * it does nothing.
 */
package com.elrorio.ftpapplet;

import java.awt.Container;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

public class ExitAction extends ActionButton
    implements Command
{
    public ExitAction(ActionListener listener, Localizer localizer, String text)
    {
        super(listener, localizer, text);
    }

    public void execute()
    {
        Container container = localizer.getContainer();
        if(container instanceof JFrame || Localizer.altFlow)
        {
            container.setVisible(false);
            if(container instanceof JFrame)
                ((JFrame)container).dispose();
            System.exit(1);
        }
    }
}
