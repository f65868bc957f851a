/*
 * Tree selection listener that sets four toolbar buttons from the selected node: the root allows
 * only a new folder, a restricted node only delete, and any other node all four.
 */
package com.elrorio.ftpapplet;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/*

Description:

	Handles the tree selection and enables/disables 
	buttons accordingly.

*/

class ToolBarSelectionHandler implements TreeSelectionListener {
	
	final ToolBar owner;
	
	//-------------------------------------------------------------------
	
	ToolBarSelectionHandler(ToolBar owner) {
		this.owner = owner;
	}

	//-------------------------------------------------------------------

	public void valueChanged(TreeSelectionEvent e) {
		// The cast assumes every tree node is a FileTreeNode; a node of any other type throws
		// ClassCastException here.
		FileTreeNode treeNode = (FileTreeNode)e.getPath().getLastPathComponent();

		if (treeNode.isRoot()) {
			ToolBar.getConnectButton(owner).setEnabled(false);
			ToolBar.getDeleteButton(owner).setEnabled(false);
			ToolBar.getRenameButton(owner).setEnabled(false);
			ToolBar.getFolderButton(owner).setEnabled(true);

			return;
		}

		// This test runs after the root test, so a restricted root still gets the root's settings.
		if (treeNode.isRestricted()) {
			ToolBar.getConnectButton(owner).setEnabled(false);
			ToolBar.getFolderButton(owner).setEnabled(false);
			ToolBar.getRenameButton(owner).setEnabled(false);
			ToolBar.getDeleteButton(owner).setEnabled(true);
		
			return;
		}
		
		// This point is reached only for a node that is neither the root nor restricted.
		ToolBar.getConnectButton(owner).setEnabled(true);
		ToolBar.getDeleteButton(owner).setEnabled(true);
		ToolBar.getRenameButton(owner).setEnabled(true);
		ToolBar.getFolderButton(owner).setEnabled(true);
	}
}
