/*
 * Action listener that reads the site panel's secure check box and sets the key file field, its
 * browse button and the passphrase field enabled to match it.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables the key file and passphrase fields while "secure" is checked. */
class SecureToggleListener implements ActionListener {

    final SiteSettingsPanel owner;

    SecureToggleListener(SiteSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        // Read when the event fires, so the three controls follow the box's new state, whether it
        // was just checked or unchecked.
        boolean on = SiteSettingsPanel.getSecureCheckBox(owner).isSelected();
        SiteSettingsPanel.getKeyFileField(owner).setEnabled(on);
        SiteSettingsPanel.getKeyFileBrowseButton(owner).setEnabled(on);
        SiteSettingsPanel.getKeyPassphraseField(owner).setEnabled(on);
    }
}
