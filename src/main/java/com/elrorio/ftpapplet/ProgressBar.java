package com.elrorio.ftpapplet;

import javax.swing.JProgressBar;

/**
 * The progress bar under the file tables.
 */
public class ProgressBar extends JProgressBar {

    final Localizer localizer;

    public ProgressBar(Localizer localizer, int min, int max) {
        super(min, max);
        this.localizer = localizer;
    }
}
