/*
 * Base for window buttons that are also Commands: it sets the label, keeps the Localizer for
 * subclasses and wires the shared ActionListener.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

import javax.swing.JButton;

/**
 * A button of the window that runs its command through the Localizer.
 */
public abstract class ActionListenerBase extends JButton implements Command {

    protected Localizer localizer;

    public ActionListenerBase(ActionListener listener, Localizer localizer, String text) {
        super(text);
        this.localizer = localizer;
        addActionListener(listener);
    }
}
