/*
 * Plain JMenuBar subclass whose constructor and refreshLabels add no items and change no state.
 */
package com.elrorio.ftpapplet;

import javax.swing.JMenuBar;

/**
 * The action bar under a file table; the Localizer locks it while a transfer runs.
 */
public class ActionMenu extends JMenuBar {

    public ActionMenu(boolean local, Localizer localizer) {
    }

    public void refreshLabels() {
    }
}
