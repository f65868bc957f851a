/*
 * Enables the owner panel's password field exactly while the key-authentication checkbox is
 * selected, reading the box each time it fires.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** The password is asked for only with key authentication on. */
class KeyAuthToggleListener implements ActionListener {

    final SiteSettingsPanel owner;

    KeyAuthToggleListener(SiteSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        SiteSettingsPanel.getPasswordField(owner).setEnabled(SiteSettingsPanel.getKeyAuthCheckBox(owner).isSelected());
    }
}
