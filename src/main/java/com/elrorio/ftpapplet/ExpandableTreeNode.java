package com.elrorio.ftpapplet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that remembers whether it has been expanded.
 * 
 * @see DefaultMutableTreeNode
 */
class ExpandableTreeNode extends DefaultMutableTreeNode {
	private boolean expanded = false;

	final FolderPickerDialog dialog;

	public ExpandableTreeNode(FolderPickerDialog dialog, Object userObject) {
		super(userObject);
		this.dialog = dialog;
	}

	public void setExpanded(boolean flag) {
		expanded = flag;
	}

	public boolean getExpanded() {
		return expanded;
	}
}
