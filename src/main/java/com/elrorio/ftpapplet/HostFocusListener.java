package com.elrorio.ftpapplet;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

/** Going to type a login name gives up the anonymous login. */
class HostFocusListener extends FocusAdapter {

    final SiteSettingsPanel owner;

    HostFocusListener(SiteSettingsPanel owner) {
        this.owner = owner;
    }

    public void focusGained(FocusEvent e) {
        SiteSettingsPanel.getAnonymousCheckBox(owner).setSelected(false);
    }
}
