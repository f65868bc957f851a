/*
 * Opens a file chooser limited to plain files when an action fires, and on approval writes the
 * chosen file's absolute path into the owning settings panel's key field.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class DirectoryBrowseListener implements ActionListener
{
  final SiteSettingsPanel owner;
  
  DirectoryBrowseListener(SiteSettingsPanel panel)
  {
    this.owner = panel;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    // The dialog is parented to the panel's container; cancelling or an error leaves the key field
    // unchanged.
    int res = chooser.showOpenDialog(owner.getParent());
    
    if(res == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      SiteSettingsPanel.getKeyField(owner).setText(file.getAbsolutePath());
    }
  }
}
