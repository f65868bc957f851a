/*
 * Base for menu items that are also Commands: it sets the label, keeps the Localizer for
 * subclasses and wires the shared ActionListener.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

/**
 * A menu item that runs its command through the Localizer.
 */
public abstract class ActionButton extends JMenuItem implements Command {

    protected Localizer localizer;

    public ActionButton(ActionListener listener, Localizer localizer, String text) {
        super(text);
        this.localizer = localizer;
        addActionListener(listener);
    }
}
