/*
 * Help menu item whose execute builds an AboutDialog over the Localizer's container, passes it
 * through Localizer.prepareWindow and shows it.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

import javax.swing.JFrame;

/** Help > About: opens the about box. */
public class AboutAction extends ActionButton {

    public AboutAction(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
    }

    public void execute() {
        // The cast throws ClassCastException unless the container is a JFrame.
        AboutDialog dialog = new AboutDialog(localizer, (JFrame) localizer.getContainer(), getText());
        Localizer.prepareWindow(dialog);
        dialog.setVisible(true);
    }
}
