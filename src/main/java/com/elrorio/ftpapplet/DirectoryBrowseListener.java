package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class DirectoryBrowseListener implements ActionListener
{
  final SiteSettingsPanel dialog;
  
  DirectoryBrowseListener(SiteSettingsPanel panel)
  {
    this.dialog = panel;
  }
  
  public void actionPerformed(ActionEvent evt)
  {
    JFileChooser chooser = new JFileChooser();
    chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    int res = chooser.showOpenDialog(dialog.getParent());
    
    if(res == JFileChooser.APPROVE_OPTION) {
      File file = chooser.getSelectedFile();
      SiteSettingsPanel.getKeyField(dialog).setText(file.getAbsolutePath());
    }
  }
}
