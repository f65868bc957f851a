/*
 * A JTree over a FileTreeModel that, once built, expands each top-level node whose expanded flag
 * is set. Every child of the root must be an ExpandableTreeNode, or the cast fails.
 */
package com.elrorio.ftpapplet;

import java.util.Enumeration;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/** The folder picker's tree; the roots marked expanded open with it. */
class FileTree extends JTree {

    final FolderPickerDialog dialog;

    FileTree(FolderPickerDialog dialog, FileTreeModel model) {
        super(model);
        this.dialog = dialog;
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) model.getRoot();
        for (Enumeration nodes = root.children(); nodes.hasMoreElements();) {
            ExpandableTreeNode node = (ExpandableTreeNode) nodes.nextElement();
            // Expanding asks the model for children, so that folder's subfolders are read right
            // away.
            if (node.getExpanded())
                expandPath(new TreePath(node.getPath()));
        }
    }
}
