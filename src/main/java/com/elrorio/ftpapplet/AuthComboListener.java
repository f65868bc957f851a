/*
 * Item listener for the auth combo box that calls SiteSettingsPanel.updateAuthFieldsFor only on
 * SELECTED changes.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Enables the proxy login fields that the chosen auth method needs. */
class AuthComboListener implements ItemListener {

    final SiteSettingsPanel owner;

    AuthComboListener(SiteSettingsPanel owner) {
        this.owner = owner;
    }

    public void itemStateChanged(ItemEvent e) {
        // A change of choice fires DESELECTED for the old item as well, and skipping it runs the
        // update once per choice.
        if (e.getStateChange() == ItemEvent.SELECTED)
            SiteSettingsPanel.updateAuthFieldsFor(owner);
    }
}
