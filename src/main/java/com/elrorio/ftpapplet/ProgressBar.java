package com.elrorio.ftpapplet;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JProgressBar;

/**
 * The progress bar under the file tables; its context menu cancels the transfer.
 */
public class ProgressBar extends JProgressBar {

    final Localizer localizer;

    public ProgressBar(Localizer localizer, int min, int max) {
        super(min, max);
        this.localizer = localizer;
        setStringPainted(true);
        ContextMenu2 menu = new ContextMenu2(this);
        addMouseListener(new MouseAdapter() {
            public void mouseReleased(MouseEvent e) {
                if (e.isPopupTrigger())
                    menu.show(ProgressBar.this, e.getX(), e.getY());
            }
        });
        localizer.register(this);
    }

    static Localizer localizerOf(ProgressBar bar) {
        return bar.localizer;
    }
}
