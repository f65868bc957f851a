/*
 * A tree model that lists a local folder's subfolders on demand: the first getChildCount or
 * getChild on a node holding a File reads the folder, sorts the subfolders with the given policy
 * and adds one child per subfolder. The listed set records which nodes were read, so each is read
 * only once.
 */
package com.elrorio.ftpapplet;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/** The folder picker's tree: a local folder's subfolders are listed when the tree first asks for them. */
class FileTreeModel extends DefaultTreeModel {

    private final NodeSortPolicy policy;
    private final Set<Object> listed = new HashSet<>();

    FileTreeModel(DefaultMutableTreeNode root, NodeSortPolicy policy) {
        super(root);
        this.policy = policy;
    }

    public boolean isLeaf(Object node) {
        // A node holding a File is never a leaf, so it shows an expand handle before its folder is
        // read; other nodes follow their children.
        return !(((DefaultMutableTreeNode) node).getUserObject() instanceof File) && super.isLeaf(node);
    }

    public int getChildCount(Object parent) {
        list((DefaultMutableTreeNode) parent);
        return super.getChildCount(parent);
    }

    public Object getChild(Object parent, int index) {
        list((DefaultMutableTreeNode) parent);
        return super.getChild(parent, index);
    }

    private void list(DefaultMutableTreeNode node) {
        // listed.add is false for a node read before, which keeps a second call from adding the
        // same children again.
        if (!(node.getUserObject() instanceof File) || !listed.add(node))
            return;
        File[] folders = ((File) node.getUserObject()).listFiles(File::isDirectory);
        // listFiles gives null when the folder can't be read; the node is already in listed, so it
        // stays empty and is not tried again.
        if (folders == null)
            return;
        Arrays.sort(folders, policy);
        // The parent must be an ExpandableTreeNode, since its dialog is passed to each new child.
        for (File folder : folders)
            node.add(new ExpandableTreeNode(((ExpandableTreeNode) node).dialog, folder));
    }
}
