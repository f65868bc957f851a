/*
 * Tree selection listener that passes the event to the site panel only when a path was added and
 * its last node is a ConnectionSettings; removals and folder nodes are ignored.
 */
package com.elrorio.ftpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/** Loads a site chosen in the tree into the site panel; folders hold no site. */
class TreeSelectionHandler implements TreeSelectionListener {

    final SiteSettingsPanel owner;

    TreeSelectionHandler(SiteSettingsPanel owner) {
        this.owner = owner;
    }

    public void valueChanged(TreeSelectionEvent e) {
        if (e.isAddedPath() && e.getPath().getLastPathComponent() instanceof ConnectionSettings)
            SiteSettingsPanel.dispatchTreeSelection(owner, e);
    }
}
