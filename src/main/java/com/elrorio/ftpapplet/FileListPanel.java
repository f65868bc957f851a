/*
 * Places the given PathField in the centre of a BorderLayout panel painted with the accent colour.
 */
package com.elrorio.ftpapplet;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;

/**
 * The path bar above a file table.
 */
public class FileListPanel extends JPanel {

    public FileListPanel(PathField field, Color accent, Localizer localizer) {
        super(new BorderLayout());
        setBackground(accent);
        add(field);
    }
}
