package com.elrorio.ftpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/*

Description:

	Handles the tree selection and enables/disables 
	buttons accordingly.

*/

class TreeSelectionHandler2 implements TreeSelectionListener {
	
	final ToolBar owner;
	
	//-------------------------------------------------------------------
	
	TreeSelectionHandler2(ToolBar owner) {
		this.owner = owner;
	}

	//-------------------------------------------------------------------

	public void valueChanged(TreeSelectionEvent e) {
		FileTreeNode treeNode = (FileTreeNode)e.getPath().getLastPathComponent();

		if (treeNode.isRoot()) {
			ToolBar.getItemButton(owner).setEnabled(false);
			ToolBar.getNonRootButton(owner).setEnabled(false);
			ToolBar.getItemActionButton(owner).setEnabled(false);
			ToolBar.getFolderButton(owner).setEnabled(true);

			return;
		}

		if (treeNode.isRestricted()) {
			ToolBar.getItemButton(owner).setEnabled(false);
			ToolBar.getFolderButton(owner).setEnabled(false);
			ToolBar.getItemActionButton(owner).setEnabled(false);
			ToolBar.getNonRootButton(owner).setEnabled(true);
		
			return;
		}
		
		ToolBar.getItemButton(owner).setEnabled(true);
		ToolBar.getNonRootButton(owner).setEnabled(true);
		ToolBar.getItemActionButton(owner).setEnabled(true);
		ToolBar.getFolderButton(owner).setEnabled(true);
	}
}
