/*
 * Shows transfer progress as a bar with painted text and opens a popup, ProgressBarMenu, on
 * right-click to cancel the transfer. The bar keeps the Localizer it was built with, and the menu
 * reads it back through localizerOf while building its item.
 */
package com.elrorio.ftpapplet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * The progress bar under the file tables; its context menu cancels the transfer.
 */
public class ProgressBar extends JProgressBar {

    final Localizer localizer;

    public ProgressBar(Localizer localizer, int min, int max) {
        super(min, max);
        // Must be set before the menu is created, because the menu's constructor reads it.
        this.localizer = localizer;
        setStringPainted(true);
        ProgressBarMenu menu = new ProgressBarMenu(this);
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                // The menu opens where the button was released, relative to this bar.
                if (SwingUtilities.isRightMouseButton(e))
                    menu.show(ProgressBar.this, e.getX(), e.getY());
            }
        });
        localizer.register(this);
    }

    static Localizer localizerOf(ProgressBar bar) {
        return bar.localizer;
    }
}
