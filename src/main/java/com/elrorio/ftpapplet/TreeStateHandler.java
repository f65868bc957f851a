/*
 * When the tree's selection is cleared, this marks the site panel as not loading, clears and
 * enables all of its fields, and then selects a new ConnectionSettings.
 */
package com.elrorio.ftpapplet;

/** Starts a new, blank site in the site panel when the tree gives up its selection. */
class TreeStateHandler implements SelectionListener {

    final SiteSettingsPanel owner;

    TreeStateHandler(SiteSettingsPanel owner) {
        this.owner = owner;
    }

    public void selectionCleared() {
        SiteSettingsPanel.setLoadingSite(owner, false);
        SiteSettingsPanel.clearAllFieldsFor(owner);
        SiteSettingsPanel.setFieldsEnabledFor(owner, true);
        owner.setSelectedSite(new ConnectionSettings());
    }
}
