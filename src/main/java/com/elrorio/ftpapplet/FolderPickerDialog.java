/*
 * A modal dialog that lets the user pick a folder from a tree, on the server in remote mode or on
 * the local disk otherwise. Remote mode adds the server's current folder and each folder above it,
 * from Localizer.getPathRoots; local mode adds the local roots sorted by path, each marked to open
 * expanded, plus one folder named by a system property. The label text and the icon of every node
 * depend on the mode. OK, Cancel and tree events reach handleEvent, and the chosen node goes back
 * through Localizer.selectPath or selectFile.
 */
package com.elrorio.ftpapplet;

import java.awt.AWTEvent;
import java.io.File;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeSelectionModel;

import app.layout.CellBuilder;
import app.layout.TableLayout;

public class FolderPickerDialog extends JDialog {

    /**
     * Resource paths of the node icons for local and remote mode, decoded once when the class
     * loads.
     */
    private static final String defaultIconPath = decode("");
    private static final String alternateIconPath = decode("");
    /**
     * In order: the system property key for the extra local folder, then the local and the remote
     * label keys.
     */
    private static final String[] strings = {decode(""), decode(""), decode("")};

    private Localizer localizer;
    private boolean remote;

    private JLabel label;

    private JTree tree;

    private ButtonPanel buttonPanel;

    private ImageIcon icon;

    // XOR-decodes a string embedded in the class
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // Each character is XORed with one of five keys picked by its position modulo 5, so
            // positions 0, 5 and 10 share a key; decoding twice gives back the input.
            switch (i % 5) {
                case 0:
                    key = 108;
                    break;
                case 1:
                    key = 114;
                    break;
                case 2:
                    key = 87;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 31;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    public FolderPickerDialog(Localizer localizer, boolean remote, JFrame owner, String title) {
        super(owner, title, true);
        this.localizer = localizer;
        this.remote = remote;

        initComponents();
    }

    private void initComponents() {

        // Components ------------------------------------------------

        setBackground(localizer.getBackgroundColor());

        int X_FIXED = 11;
        // The components below go in column 2, between the two columns of 11: the label at row 2,
        // the tree at row 4 and the buttons at row 6.
        int[] colSpec = new int[]{X_FIXED, 0, X_FIXED};
        int[] rowSpec = new int[]{};
        TableLayout layout = new TableLayout(colSpec, rowSpec);

        CellBuilder constraints = new CellBuilder();

        getContentPane().setLayout(layout);

        if (remote)
            label = new JLabel(localizer.getString(strings[2]));
        else
            label = new JLabel(localizer.getString(strings[1]));

        label.setForeground(localizer.getForegroundColor());

        // Event Handling --------------------------------------------

        ButtonListener listener = new ButtonListener(this);

        WindowCloser windowCloser = new WindowCloser(this);

        EnterKeyAdapter enterKeyAdapter = new EnterKeyAdapter(this);
        buttonPanel = new ButtonPanel(localizer, listener, enterKeyAdapter);

        getContentPane().add(buttonPanel, constraints.setRowColumnTextReset(6, 2, ""));

        // Build A Hierarchy Of Directories --------------------------

        DefaultMutableTreeNode rootNode = new DefaultMutableTreeNode();
        // Remote: one node per path, from the top folder down to the server's current folder, none
        // marked expanded.
        if (remote) {
            for (Enumeration roots = localizer.getPathRoots(); roots.hasMoreElements();) {
                Object root = roots.nextElement();
                rootNode.add(new ExpandableTreeNode(this, root.toString()));
            }
        } else {
            // Local: roots sorted by path ignoring case, each marked expanded, so FileTree opens
            // them and their subfolders are read at once.
            List roots = Collections.list(localizer.getFileRoots());
            Collections.sort(roots, new FileNameComparator(this));

            Iterator iterator = roots.iterator();
            while (iterator.hasNext()) {
                File root = (File) iterator.next();
                ExpandableTreeNode expandableRoot = new ExpandableTreeNode(this, root);
                expandableRoot.setExpanded(true);
                rootNode.add(expandableRoot);
            }

            // One more node for the folder named by the system property; unlike the roots it is
            // not marked expanded.
            File root = new File(System.getProperties().getProperty(strings[0], ""));
            ExpandableTreeNode node = new ExpandableTreeNode(this, root);
            rootNode.add(node);

        }
        FileTreeModel treeModel = new FileTreeModel(rootNode, new NodeSortPolicy());
        tree = new FileTree(this, treeModel);
        // One node at a time, since openSelection uses only the last selected node; the hidden
        // root leaves the top-level nodes as the visible roots.
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setEditable(false);
        tree.setRootVisible(false);

        // Set before the dialog is shown; FileTreeRenderer reads it through iconOf on every paint.
        if (remote)
            icon = new ImageIcon(FolderPickerDialog.class.getResource(alternateIconPath));
        else
            icon = new ImageIcon(FolderPickerDialog.class.getResource(defaultIconPath));

        FileTreeRenderer renderer = new FileTreeRenderer(this);
        tree.setCellRenderer(renderer);

        getContentPane().add(label, constraints.setRowColumnReset(2, 2));

        JScrollPane panel = new JScrollPane(tree);

        getContentPane().add(panel, constraints.setRowColumnReset(4, 2));

        // Final Setup -----------------------------------------------

        pack();

        addWindowListener(windowCloser);
        tree.addKeyListener(enterKeyAdapter);
        tree.addMouseListener(new MouseHandler(this));

    }

    /**
     * OK and a tree event both open the selection, Cancel only closes; any other source is
     * ignored.
     */
    public void handleEvent(AWTEvent event) {
        Object source = event.getSource();

        if (source instanceof OkButton) {

            openSelection();

        } else if (source instanceof CancelButton) {

            dispose();

        } else if (source instanceof JTree) {

            openSelection();

        }
    }

    private void openSelection() {
        // The dialog is disposed first, so it is gone before the Localizer acts on the choice.
        dispose();

        DefaultMutableTreeNode selection = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        // No selection: the dialog just closes. The node's text is used as the path: in remote
        // mode selectPath changes folder only while connected, locally it becomes a File opened as
        // the local folder.
        if (selection != null)
            if (remote)
                localizer.selectPath(selection.toString());
            else
                localizer.selectFile(new File(selection.toString()));
    }

    static ImageIcon iconOf(FolderPickerDialog dialog) {
        return dialog.icon;
    }

    @Override
    public void show() {
        super.show();
        tree.doLayout();
    }

}
