package com.elrorio.ftpapplet;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

/**
 * FileBrowserDialog is a modal dialog holding the site panel, an optional
 * folder tree and a toolbar.
 */
public class FileBrowserDialog extends JDialog {
    /**
     * Whether the site panel is editable
     */
    private boolean editable = true;
    /**
     * Model that stores the folder tree nodes
     */
    private FolderRepository model;
    /**
     * A reference to the applet context
     */
    Localizer localizer;
    /**
     * Settings passed to the default model
     */
    private FilterSettings settings;
    /**
     * Panel that displays the folder repository
     */
    protected DirectoryTree treePanel;
    /**
     * Panel that displays the site settings and file listing
     */
    private SiteSettingsPanel sitePanel;
    /**
     * Application toolbar
     */
    private ToolBar toolBar;
    /**
     * Layout constraints used when adding components to the content pane
     */
    private static final String[] layoutLabels = new String[] {
        "".intern(), "".intern()
    };

    /**
     * Creates a new FileBrowserDialog dialog with the specified applet reference,
     * owner frame and title.
     * @param localizer a reference to the executing applet.
     * @param parent the frame that owns this dialog.
     * @param title a string that contains the string displayed in the dialog
     * title bar.
     * @param editable whether the site panel is editable by the user.
     */
    public FileBrowserDialog(Localizer localizer, JFrame parent,
                             String title, boolean editable)
    {
        super(parent, title);
        
        try {
            this.localizer = localizer;
            settings = this.localizer.getSettings();
            
            // Create a default model from the settings.
            model = new DefaultSessionModel(settings);
            this.editable = editable;
            
            buildLayout();
        }
        catch (Exception ie) {
            ie.printStackTrace();
        }
    }

    public FileBrowserDialog(Localizer localizer, Frame parent,
                             String title, boolean editable)
    {
        super(parent, title);
        
        try {
            this.localizer = localizer;
            settings = localizer.getSettings();
            
            // Create a default model from the settings.
            model = new DefaultSessionModel(settings);
            this.editable = editable;
            
            buildLayout();
        }
        catch (Exception ie) {
            ie.printStackTrace();
        }
    }
    
    /**
     * Constructs the layout for the dialog.
     */
    private void buildLayout() {
        try {
            setModal(true);
            getContentPane().setBackground(localizer.getBackgroundColor());
            ////////////////////////////////////////////////////////////////////
            // Build the site panel.
            ////////////////////////////////////////////////////////////////////
            
            sitePanel = new SiteSettingsPanel(localizer, editable);
            
            ////////////////////////////////////////////////////////////////////////
            // Add site selection to the file list panel
    
            if (model.hasSelectedSite()) {
              sitePanel.setSelectedSite(model.getSelectedSite());
            }
            sitePanel.setCallback(model);
    
            toolBar = new ToolBar(this);
    
            if (localizer.isTreeEnabled()) {
                ////////////////////////////////////////////////////////////////////
                // TreePanel : Displays a JTree containing a saved set of Site
                // objects for the applet user.
                ////////////////////////////////////////////////////////////////////
    
                treePanel = new DirectoryTree(model);
                treePanel.addListener(localizer.getTreeListener());  
                treePanel.addListener(sitePanel.treeSelectionHandler);
                treePanel.addListener(toolBar.selectionListener);
                treePanel.addListener(toolBar.mouseListener);
                treePanel.addListener(sitePanel.selectionHandler);
                treePanel.loadTree();
                // need to construct with proper orientation 
                JSplitPane splitpane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                    treePanel, sitePanel);
                splitpane.setContinuousLayout(true);
                splitpane.setOneTouchExpandable(true);
                getContentPane().setLayout(new BorderLayout());
                getContentPane().add(splitpane);
                getContentPane().add(toolBar, BorderLayout.NORTH);
                setDefaultCloseOperation(DISPOSE_ON_CLOSE);
                treePanel.setSitePanel(sitePanel);  
            }
            else {
                getContentPane().setLayout(new BorderLayout());
                getContentPane().add(sitePanel, layoutLabels[1]);
                getContentPane().add(toolBar, layoutLabels[0]);
                setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            }          
            pack();
            Localizer.positionDialog(this);
            setVisible(true);
        }
        catch (Exception ie) {
            ie.printStackTrace();
        }
    }

    /**
     * Refreshes the current view of the remote folders and files.
     */
    public void refreshView() {
        sitePanel.reset();
    }

    /**
     * Reloads the tree with an updated selected site.
     * @throws Exception could not reload the site.
     */
    public void reloadTree() throws Exception {
      sitePanel.saveSite();
      treePanel.updateSite(sitePanel.selectedSite);
    }

    /**
     * Saves the site, hands it and the model to the applet, closes the dialog
     * and starts the connection thread.
     */
    public void dismiss() {
      sitePanel.saveSite();
      localizer.setSite(sitePanel.selectedSite);
      setVisible(false);
      dispose();
      localizer.setSessionModel(model);
      ConnectionThread connection = new ConnectionThread(localizer);
      connection.start();
    }
}
