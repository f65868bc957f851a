/*
 * Makes a labelled button whose clicks go to the action listener and whose key presses go to the
 * key listener.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;

/**
 * The OK button of the dialogs; the dialog tells it apart by its class.
 */
public class OkButton extends JButton {

    public OkButton(ActionListener listener, KeyListener keys, Localizer localizer, String text) {
        super(text);
        addActionListener(listener);
        // The dialog gets key events only while this button holds focus.
        addKeyListener(keys);
    }
}
