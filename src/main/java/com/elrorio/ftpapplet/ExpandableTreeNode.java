package com.elrorio.ftpapplet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Tree node that remembers whether it has been expanded.
 * 
 * @see DefaultMutableTreeNode
 */
class ExpandableTreeNode extends DefaultMutableTreeNode {
	private boolean expanded = false;

	final FileBrowserDialog2 tree;

	public ExpandableTreeNode(FileBrowserDialog2 tree2, Object userobject) {
		super(userobject);
		tree = tree2;
	}

	public void setExpanded(boolean flag) {
		expanded = flag;
	}

	public boolean getExpanded() {
		return expanded;
	}
}
