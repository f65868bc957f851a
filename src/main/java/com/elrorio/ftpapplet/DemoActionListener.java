/*
 * Sets an upward-pointing TriangleIcon on the button that fired the action; the event source must
 * be an AbstractButton, or the cast fails.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractButton;

/**
 * The listener of TriangleIcon's demo button: shows the icon on the button.
 */
class DemoActionListener implements ActionListener {

    public void actionPerformed(ActionEvent e) {
        ((AbstractButton) e.getSource()).setIcon(new TriangleIcon(TriangleIcon.DIRECTION_UP));
    }
}
