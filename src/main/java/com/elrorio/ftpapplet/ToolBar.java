/*
 * Toolbar of six buttons whose clicks all reach this object's actionPerformed, which matches the
 * event source by identity: connect dismisses the dialog, save reloads its tree, and the rest add
 * a site or folder, rename or remove through the tree panel. A selection handler toggles four of
 * the buttons through the static getters, and a mouse listener lets a double-click on a site
 * dismiss the dialog as connect does.
 */
package com.elrorio.ftpapplet;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

/**
 * The site manager's buttons: connect, save the site, new site, new folder, rename, delete.
 */
public class ToolBar extends JToolBar implements ActionListener {

    private final FileBrowserDialog dialog;
    /**
     * They are added to the bar in the constructor's array order, which is their left-to-right
     * order.
     */
    private final JButton connectButton = new JButton(), saveButton = new JButton(), newSiteButton = new JButton(),
            folderButton = new JButton(), renameButton = new JButton(), deleteButton = new JButton();
    TreeSelectionListener selectionListener = new ToolBarSelectionHandler(this);
    /** A double-click on a site connects to it. */
    MouseListener mouseListener = new MouseAdapter() {
        public void mouseClicked(MouseEvent e) {
            TreePath path = dialog.treePanel.tree.getPathForLocation(e.getX(), e.getY());
            // A click needs two clicks on a path below the root that ends in a ConnectionSettings;
            // a click on empty space gives a null path and is ignored.
            if (e.getClickCount() == 2 && path != null && path.getPathCount() > 1
                    && path.getLastPathComponent() instanceof ConnectionSettings)
                dialog.dismiss();
        }
    };

    public ToolBar(FileBrowserDialog dialog) {
        this.dialog = dialog;
        // A floatable JToolBar can be dragged out into its own window; this keeps the bar fixed.
        setFloatable(false);
        JButton[] buttons = { connectButton, saveButton, newSiteButton, folderButton, renameButton, deleteButton };
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].addActionListener(this);
            add(buttons[i]);
        }
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Any exception from the dialog or the tree panel is only printed to standard error, so
        // the toolbar keeps handling clicks after a failed action.
        try {
            if (source == connectButton)
                dialog.dismiss();
            else if (source == saveButton)
                dialog.reloadTree();
            else if (source == newSiteButton)
                dialog.treePanel.newSite();
            else if (source == folderButton)
                dialog.treePanel.addFolder();
            else if (source == renameButton)
                dialog.treePanel.renameSelected();
            else if (source == deleteButton)
                dialog.treePanel.removeSelected();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Package getters let ToolBarSelectionHandler reach the private buttons; save and new site
     * have no getter, so a change of selection never touches them.
     */
    static Component getConnectButton(ToolBar bar) { return bar.connectButton; }
    static Component getDeleteButton(ToolBar bar) { return bar.deleteButton; }
    static Component getRenameButton(ToolBar bar) { return bar.renameButton; }
    static Component getFolderButton(ToolBar bar) { return bar.folderButton; }
}
