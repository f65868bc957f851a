/*
 * Shows the repository's sites and folders in an editable JTree under a root node named by the
 * repository. The tree starts with no model, so loadTree must run before setSitePanel, updateSite,
 * addFolder or removeSelected, which all use the FolderTreeModel it creates. Every change to the
 * folders goes through the model so the tree gets its events, and is followed by repository.save
 * so the saved list matches what is shown. SelectionListener objects are kept apart from Swing's
 * listeners and hear only when newSite clears the selection.
 */
package com.elrorio.ftpapplet;

import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the saved sites and folders, over a FolderTreeModel of the repository.
 */
public class DirectoryTree extends JScrollPane {

    private final FolderRepository repository;
    /**
     * Only its name is set here, from the repository; loadTree hands it to the model as the root.
     */
    private final ConnectionSettings root = new ConnectionSettings();
    private final Vector listeners = new Vector();
    final JTree tree = new JTree((TreeModel) null);
    FolderTreeModel model;

    public DirectoryTree(FolderRepository repository) {
        this.repository = repository;
        root.setName(repository.getRootName());
        tree.setEditable(true);
        setViewportView(tree);
    }

    public void addListener(TreeSelectionListener listener) {
        tree.addTreeSelectionListener(listener);
    }

    public void addListener(MouseListener listener) {
        tree.addMouseListener(listener);
    }

    public void addListener(SelectionListener listener) {
        listeners.add(listener);
    }

    /**
     * Builds a new model on each call, so the tree reloads from the repository; a saved selected
     * site is selected again as a direct child of the root.
     */
    public void loadTree() {
        model = new FolderTreeModel(repository, root);
        tree.setModel(model);
        if (repository.hasSelectedSite())
            tree.setSelectionPath(new TreePath(new Object[] { root, repository.getSelectedSite() }));
    }

    public void setSitePanel(SiteSettingsPanel panel) {
        model.setSitePanel(panel);
    }

    /** Adds the site to the tree if it is new, shows its name and saves the sites. */
    public void updateSite(ConnectionSettings site) throws Exception {
        // A site already in the list (by equals) is only redrawn; a new one is appended both to
        // the list and as the root's last child, so list and tree keep the same order.
        if (!repository.getFolders().contains(site)) {
            repository.getFolders().add(site);
            model.insertNodeInto(site, root, root.getChildCount());
        }
        model.nodeChanged(site);
        // Runs before the selection moves, so a failing save throws and leaves the selection where
        // it was.
        repository.save();
        tree.setSelectionPath(new TreePath(site.getPath()));
    }

    FileTreeNode getSelectedNode() {
        TreePath path = tree.getSelectionPath();
        return path == null ? null : (FileTreeNode) path.getLastPathComponent();
    }

    /** Gives up the selection so that the site panel starts a new site. */
    void newSite() {
        tree.clearSelection();
        for (int i = 0; i < listeners.size(); i++)
            ((SelectionListener) listeners.get(i)).selectionCleared();
    }

    void addFolder() throws Exception {
        // Tries numeric names from one past the child count: with 3 children it tries "4", then
        // "5" and so on until the repository accepts one.
        int n = root.getChildCount();
        String name;
        do
            name = Integer.toString(++n);
        while (!repository.isValidName(name));
        FileTreeNode node = model.addNode(name);
        repository.save();
        // Opens the name editor on the new node at once, so its numeric name can be replaced.
        tree.startEditingAtPath(new TreePath(node.getPath()));
    }

    void renameSelected() {
        tree.startEditingAtPath(tree.getSelectionPath());
    }

    void removeSelected() throws Exception {
        FileTreeNode node = getSelectedNode();
        // No selection, or the root selected: nothing is removed.
        if (node == null || node.isRoot())
            return;
        // The index from removeNode is the position the removal event reports; root.remove then
        // detaches the node, and nodesWereRemoved tells the tree afterwards.
        int index = model.removeNode(node);
        root.remove(node);
        model.nodesWereRemoved(root, new int[] { index }, new Object[] { node });
        repository.save();
    }
}
