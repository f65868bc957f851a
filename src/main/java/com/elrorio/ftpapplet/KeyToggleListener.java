package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Enables the key path field and its browse button while the key box is checked. */
class KeyToggleListener implements ActionListener {

    final SiteSettingsPanel owner;

    KeyToggleListener(SiteSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        boolean on = SiteSettingsPanel.getKeyCheckBox(owner).isSelected();
        SiteSettingsPanel.getKeyField(owner).setEnabled(on);
        SiteSettingsPanel.getKeyBrowseButton(owner).setEnabled(on);
    }
}
