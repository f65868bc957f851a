/*
 * Panel holding an OkButton and a CancelButton, labelled through the Localizer and sharing one
 * action listener and one key listener.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JPanel;

/**
 * The OK and Cancel buttons at the foot of a dialog.
 */
public class ButtonPanel extends JPanel {

    // the label keys, hidden like the other classes' strings
    private static final String[] KEYS = { "", "" };

    public ButtonPanel(Localizer localizer, ActionListener listener, KeyListener keys) {
        setBackground(localizer.getBackgroundColor());
        // OkButton also receives the Localizer, while CancelButton gets only its label text; the
        // panel's background follows the Localizer's colour.
        add(new OkButton(listener, keys, localizer, localizer.getString(KEYS[0])));
        add(new CancelButton(listener, keys, localizer.getString(KEYS[1])));
    }
}
