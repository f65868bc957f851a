/*
 * Draws the folder picker's nodes: the default renderer first sets the node's text, colours and
 * selection look, then a File with a non-empty name shows just that name. A File with an empty
 * name, such as a root like /, keeps the default text. Every node gets the dialog's icon, whose
 * choice depends on the remote or local mode.
 */
package com.elrorio.ftpapplet;

import java.awt.Component;
import java.io.File;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Draws the folder picker's nodes with the dialog's icon: a folder by its name, a root by its path. */
class FileTreeRenderer extends DefaultTreeCellRenderer {

    final FolderPickerDialog dialog;

    FileTreeRenderer(FolderPickerDialog dialog) {
        this.dialog = dialog;
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
            boolean leaf, int row, boolean focus) {
        // Runs first so colours and selection state are set before the text and icon are replaced.
        super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, focus);
        Object item = ((DefaultMutableTreeNode) value).getUserObject();
        if (item instanceof File && ((File) item).getName().length() > 0)
            setText(((File) item).getName());
        setIcon(FolderPickerDialog.iconOf(dialog));
        return this;
    }
}
