/*
 * JButton that reports presses to the given action listener and keys to the given key listener;
 * its label is passed in.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

import javax.swing.JButton;

/**
 * The Cancel button of the dialogs; the dialog tells it apart by its class.
 */
public class CancelButton extends JButton {

    public CancelButton(ActionListener listener, KeyListener keys, String text) {
        super(text);
        addActionListener(listener);
        addKeyListener(keys);
    }
}
