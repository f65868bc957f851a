/*
 * Opens a file chooser for plain files over the owner panel's parent and, when the user approves,
 * writes the chosen file's absolute path into the panel's key file field. Cancelling leaves the
 * field as it was.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

/** Chooses the key file with a file chooser. */
class KeyFileBrowseListener implements ActionListener {

    final SiteSettingsPanel owner;

    KeyFileBrowseListener(SiteSettingsPanel owner) {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (chooser.showOpenDialog(owner.getParent()) == JFileChooser.APPROVE_OPTION)
            SiteSettingsPanel.getKeyFileField(owner).setText(chooser.getSelectedFile().getAbsolutePath());
    }
}
