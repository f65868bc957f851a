/*
 * Opens a directory-only file chooser over the settings panel's parent. When the user approves,
 * the chosen folder's absolute path is written into the panel's certificate field; cancelling
 * leaves the field unchanged.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

class BrowseActionListener implements ActionListener
{
	final SiteSettingsPanel owner;

	BrowseActionListener(SiteSettingsPanel siteSettingsPanel)
	{
		this.owner = siteSettingsPanel;
	}

	public void actionPerformed(ActionEvent e)
	{
		JFileChooser browseDialog = new JFileChooser();
		browseDialog.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		int retval = browseDialog.showOpenDialog(owner.getParent());
		if (JFileChooser.APPROVE_OPTION == retval)
		{
			File file = browseDialog.getSelectedFile();
			SiteSettingsPanel.getCertificateField(owner).setText(file.getAbsolutePath());
		}
	}
}
