/*
 * Builds and shows the main window of a standalone two-pane file client: a local file table and a
 * remote file list side by side, a stacked button panel between them, a mode radio pair, a
 * progress bar and a bottom row of buttons. The constructor drives everything through buildUi. It
 * loads a per-user properties file from the home directory, then a bundled resource set chosen by
 * a locale suffix, and hands both to one shared Localizer that every child widget also receives.
 * It then lays out nested TableLayout panels and finally resolves a starting local directory from
 * system properties. Most branches also test the static Localizer.flowFlag.
 */
package com.elrorio.ftpapplet;

import app.layout.CellBuilder;
import app.layout.TableLayout;
import com.sun.java.swing.plaf.windows.WindowsLookAndFeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

public class FtpFrame
        extends JFrame
        implements ActionListener, ItemListener {

    /**
     * Class name handed to UIManager.setLookAndFeel; assigned once in the static initializer.
     */
    private static final String lookAndFeelClass;

    /**
     * Classpath resource path of the window icon, resolved relative to this class in buildUi.
     */
    private static final String iconPath;

    /**
     * Shared Localizer passed to every child widget; it holds resources, colors, menus and the
     * local directory, so it must be created before initState and layoutPanels run.
     */
    private Localizer controller;

    private FileTablePanel localTable;

    private FileListView remoteTable;

    /**
     * Start directory, seeded in initState and then rewritten by resolveStartPath, adjustPath and
     * trimPathSeparator; null means buildUi passes no local directory to the controller.
     */
    private String currentPath;

    /**
     * Compared case-insensitively with strings[9] in layoutPanels to select binaryButton; null
     * selects asciiButton.
     */
    private String initialMode;

    protected boolean ready = false;

    /**
     * Column width for both path fields; zero makes layoutPanels use the PathField constructor
     * without a width.
     */
    private int pathFieldColumns;

    private Color labelColor;

    private Color accentColor;

    private Color backgroundColor;

    private boolean bottomPanelVisible = true;

    /**
     * Inserted into the bundled resource name; field initializers can read strings because the
     * static initializer has already filled it, and loadLocaleSuffix may replace the value.
     */
    private String localeSuffix = strings[23];

    private RegisteredListener uploadButton;

    private RemoteButtonPanel downloadButton;

    private PathLabel connectButton;

    private StatusLabel disconnectButton;

    private AltRadioButton asciiButton;

    private OptionRadioButton binaryButton;

    private PathField localPathField;

    private PathField remotePathField;

    private JLabel localLabel;

    private JLabel remoteLabel;

    private ButtonGroup modeGroup;

    private ProgressBar progressBar;

    private JPanel buttonPanel;

    private JPanel modePanel;

    private JPanel bottomPanel;

    /**
     * Bundled resources filled by loadProperties; layoutPanels and the menu bar read labels from
     * it, so it must be loaded first.
     */
    private Properties settings;

    private boolean showProgress = true;

    private boolean showModePanel = true;

    private boolean remotePathVisible = true;

    private boolean connectButtonVisible = true;

    private boolean disconnectButtonVisible = true;

    /**
     * Parameter table handed to FilterSettings; buildUi stores the resolved start path in it under
     * strings[27] before that call.
     */
    private Hashtable params = new Hashtable();

    private ActionMenu localMenu;

    private ActionMenu remoteMenu;

    private AppMenuBar menuBar;

    /**
     * Static, given a default in the static initializer and possibly overwritten by
     * loadLocaleSuffix according to the ending of the user's locale suffix.
     */
    protected static String baseUrl;

    private String propertiesFileName = strings[25];

    /**
     * Created empty even when no user file exists, so loadLocaleSuffix can always query it.
     */
    private Properties userProperties;

    /**
     * Table of 31 text constants filled by the static initializer; the property keys, system
     * property names and resource paths used in this class are indexes into it.
     */
    private static final String[] strings;


    /**
     * Titles the frame with strings[24]; the window is built and visible by the time the
     * constructor returns.
     */
    public FtpFrame() {
        super(strings[24]);
        this.buildUi();
    }

    private void buildUi() {
        JPanel panel;

        // Order matters here: initState loads both property sets before layoutPanels and
        // AppMenuBar read this.settings, and the look and feel is set before any widget is
        // created.
        this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        this.controller = new Localizer();
        this.initState();
        this.setLookAndFeel();
        this.controller.setContainer(this);
        panel = new JPanel();
        this.layoutPanels(panel);
        this.menuBar = new AppMenuBar(this.controller, this.settings);
        this.setJMenuBar(this.menuBar);

        this.getContentPane().add(panel);

        // The start path is resolved only after the UI exists, then published in params so
        // FilterSettings receives it.
        this.resolveStartPath();
        this.params.put(strings[27], this.currentPath);

        new FilterSettings(this.controller, this.params);

        // With flowFlag false the local directory is set only if a start path survived resolution;
        // then the controller starts, the frame is sized to 800 by 600, given its icon and
        // centered.
        if (!Localizer.flowFlag) {
            if (this.currentPath != null)
                controller.setLocalDirectory(new File(this.currentPath));

            controller.start();
            this.setSize(new Dimension(800, 600));
            Image image = (new ImageIcon(FtpFrame.class.getResource(iconPath))).getImage();
            this.setIconImage(image);
            Localizer.centerFrame(this);
        }

        setVisible(true);
    }

    /**
     * Marks the controller as standalone with local and file access and applies the background
     * color parsed from strings[8]. User properties load before bundled ones because
     * loadProperties takes its locale suffix from userProperties.
     */
    private void initState() {
        this.controller.setStandalone(true);
        this.controller.setLocalAccess(true);
        this.controller.setFileAccess(true);
        this.backgroundColor = ColorUtil.parseColor(strings[8]);
        controller.setBackgroundColor(this.backgroundColor);
        this.loadUserProperties();
        this.loadProperties();
        // Seeds currentPath with strings[2], the same text resolveStartPath compares against and
        // also uses as a system property name.
        this.currentPath = strings[2];
    }

    /**
     * Keeps mnemonic underlines shown, then installs lookAndFeelClass; a failure is only printed
     * and the current look and feel stays.
     */
    private void setLookAndFeel() {
        try {
            WindowsLookAndFeel.setMnemonicHidden(false);
            UIManager.setLookAndFeel(lookAndFeelClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Creates every child widget and places them on p in column 2: content panel at row 2, mode
     * panel at row 4, progress bar at row 6 and bottom panel at row 8.
     */
    private void layoutPanels(JPanel p) {
        TableLayout buttonLayout;
        CellBuilder cells;
        int[] col;
        int[] row;
        TableLayout contentLayout;
        JPanel contentPanel;
        TableLayout bottomLayout;

        {
            progressBar = new ProgressBar(controller, 4, 10);

            buttonLayout = this.createSingleColumnLayout();

            cells = new CellBuilder();

            p.setLayout(this.createSpacedLayout());

            p.setBackground(this.backgroundColor);

            col = new int[]{};

            row = new int[]{};

            contentLayout = new TableLayout(col, row);

            // Columns 2 and 6 hold the local and remote panes in layoutContent and share extra
            // width equally; row 5 holds the tables and takes extra height.
            contentLayout.setColumnWeight(2, 1);

            contentLayout.setColumnWeight(6, 1);

            contentLayout.setRowWeight(5, 1);

            this.buttonPanel = new JPanel();

            this.buttonPanel.setLayout(buttonLayout);

            this.uploadButton = new RegisteredListener(this, this.controller, this.settings.getProperty(strings[12]));

            this.downloadButton = new RemoteButtonPanel(this, this.controller, this.settings.getProperty(strings[13]));

            // uploadButton and downloadButton occupy rows 2 and 4 of the one-column buttonPanel,
            // which layoutContent puts at row 5, column 4, between the panes.
            this.buttonPanel.add(this.uploadButton, cells.setRowColumnReset(2, 1));

            this.buttonPanel.add(this.downloadButton, cells.setRowColumnReset(4, 1));

            this.buttonPanel.setBackground(this.backgroundColor);

            this.localTable = new FileTablePanel(this.controller, this.settings);

            // A path field gets an explicit width only when flowFlag is false and pathFieldColumns
            // is non-zero; the last argument is false for the local field and true for the remote
            // one.
            if ((!Localizer.flowFlag) && (this.pathFieldColumns != 0))
                this.localPathField = new PathField(this.controller, this, this.pathFieldColumns, false);

            else
                this.localPathField = new PathField(this.controller, this, false);

            this.localLabel = new JLabel(this.settings.getProperty(strings[10]));

            this.localLabel.setForeground(this.labelColor);

            this.remoteTable = new FileListView(this.controller, this.settings);

            if ((!Localizer.flowFlag) && (this.pathFieldColumns != 0))
                this.remotePathField = new PathField(this.controller, this, this.pathFieldColumns, true);

            else
                this.remotePathField = new PathField(this.controller, this, true);

            this.remoteLabel = new JLabel(this.settings.getProperty(strings[15]));

            this.remoteLabel.setForeground(this.labelColor);

            this.modePanel = new JPanel();

            this.modeGroup = new ButtonGroup();

            this.asciiButton = new AltRadioButton(this, this.controller, this.modeGroup);

            this.binaryButton = new OptionRadioButton(this, this.controller, this.modeGroup);

            // Joining modeGroup makes the two radios mutually exclusive; binaryButton is added to
            // the panel first, so the panel's default flow layout shows it on the left.
            this.modeGroup.add(this.asciiButton);

            this.modeGroup.add(this.binaryButton);

            this.modePanel.add(this.binaryButton);

            this.modePanel.add(this.asciiButton);
        }

        // With flowFlag false and initialMode equal to strings[9] (ignoring case), binaryButton is
        // selected; any other value, or a null initialMode, selects asciiButton.
        if ((!Localizer.flowFlag) && (this.initialMode != null)) {
            if (this.initialMode.equalsIgnoreCase(strings[9])) {
                this.modeGroup.setSelected(this.binaryButton.getModel(), true);
                if (Localizer.flowFlag)
                    this.modeGroup.setSelected(this.asciiButton.getModel(), true);
            } else {
                this.modeGroup.setSelected(this.asciiButton.getModel(), true);
            }
        } else {
            this.modeGroup.setSelected(this.asciiButton.getModel(), true);
        }

        this.connectButton = new PathLabel(this, this.controller, this.settings.getProperty(strings[16]));

        this.connectButton.setVisible(this.connectButtonVisible);

        this.disconnectButton = new StatusLabel(this, this.controller, this.settings.getProperty(strings[14]));

        // disconnectButton starts disabled; both bottom buttons take their visibility from the
        // matching flag fields.
        this.disconnectButton.setEnabled(false);

        this.disconnectButton.setVisible(this.disconnectButtonVisible);

        // Each ActionMenu is registered with the controller; the true argument is used for the
        // local menu and false for the remote one.
        this.localMenu = new ActionMenu(true, this.controller);

        this.controller.setLocalMenu(this.localMenu);

        this.remoteMenu = new ActionMenu(false, this.controller);

        this.controller.setRemoteMenu(this.remoteMenu);

        // createBottomLayout reads the two buttons' visibility, so they must be created and
        // configured before this call.
        bottomLayout = this.createBottomLayout();

        this.bottomPanel = new JPanel();

        this.bottomPanel.setLayout(bottomLayout);

        {
            // i steps over odd columns 1, 3, and so on, leaving a spacer column between visible
            // buttons; with both visible they land in columns 1 and 3 of the three-column bottom
            // layout.
            int i = 1;

            if ((!Localizer.flowFlag) && this.connectButton.isVisible()) {
                this.bottomPanel.add(this.connectButton, cells.setRowColumnReset(1, i));

                i += 2;
            }

            if (Localizer.flowFlag ? this.connectButton.isVisible() : this.disconnectButton.isVisible()) {
                this.bottomPanel.add(this.disconnectButton, cells.setRowColumnReset(1, i));
                i += 2;
            }
        }

        // With flowFlag false the controller parameter strings[11] decides visibility: new Boolean
        // gives true only for "true" ignoring case, so any other text hides the panel. If the
        // parameter is absent, setVisible is never called here.
        if (!Localizer.flowFlag) {
            if (this.controller.getParameter(strings[11]) != null)

                try {
                    this.bottomPanelVisible = new Boolean(this.controller.getParameter(strings[11])).booleanValue();
                } catch (Exception e) {
                    this.bottomPanelVisible = true;
                } finally {
                    this.bottomPanel.setVisible(this.bottomPanelVisible);
                }
        } else {
            this.bottomPanel.setVisible(this.bottomPanelVisible);
        }

        contentPanel = new JPanel();

        contentPanel.setBackground(this.controller.getBackgroundColor());

        contentPanel.setLayout(contentLayout);

        this.layoutContent(contentPanel, cells);

        p.add(contentPanel, cells.setRowColumnReset(2, 2));

        // show first carries showModePanel; with flowFlag false it is then reassigned to
        // showProgress before the progress bar is considered.
        boolean show = this.showModePanel;

        if (!Localizer.flowFlag) {
            if (show) {
                this.modePanel.setBackground(this.backgroundColor);

                p.add(this.modePanel, cells.setRowColumnTextReset(4, 2, ""));

            }

            show = this.showProgress;
        }

        if (show) {
            p.add(this.progressBar, cells.setRowColumnReset(6, 2));
        }

        p.add(this.bottomPanel, cells.setRowColumnReset(8, 2));

    }

    /**
     * One-column TableLayout with an empty row spec, used for the stacked buttons.
     */
    private TableLayout createSingleColumnLayout() {
        int[] col = new int[]{0};

        int[] row = new int[]{};

        return new TableLayout(col, row);
    }

    /**
     * Columns sized 5, 0 and 5; column 2 and row 2, where layoutPanels puts the content panel, get
     * the only weight and so take all extra space.
     */
    private TableLayout createSpacedLayout() {
        int[] col = {5, 0, 5};

        int[] row = new int[]{};

        TableLayout layout = new TableLayout(col, row);

        layout.setColumnWeight(2, 1);

        layout.setRowWeight(2, 1);

        return layout;
    }

    /**
     * With flowFlag false, counts the visible bottom buttons n and makes 2n-1 columns so buttons
     * alternate with spacers, or one column when none is visible. Example: both visible gives n =
     * 2 and three columns filled with -3, 0 and -1.
     */
    private TableLayout createBottomLayout() {
        int columnCount = 0;

        if ((!Localizer.flowFlag) && (this.connectButton.isVisible())) {
            columnCount++;
        }

        if ((!Localizer.flowFlag) && (this.disconnectButton.isVisible())) {
            columnCount++;
        }

        int[] col = new int[Localizer.flowFlag ? (this.connectButton.isVisible() ? 1 : 0) : ((columnCount > 0) ? columnCount * 2 - 1 : 1)];

        if ((!Localizer.flowFlag) && (col != null)) {
            if ((Localizer.flowFlag) || (col.length == 1)) {
                col[0] = 0;
            } else if ((Localizer.flowFlag) || (col.length == 3)) {
                col[0] = -3;
                col[1] = 0;
                col[2] = -1;
            } else if ((Localizer.flowFlag) || (col.length == 5)) {
                col[0] = -5;
                col[1] = 0;
                col[2] = -1;
                col[3] = 0;
                col[4] = -3;
            } else if ((Localizer.flowFlag) || (col.length == 7)) {
                col[0] = -7;
                col[1] = 0;
                col[2] = -1;
                col[3] = 0;
                col[4] = -3;
                col[5] = 0;
                col[6] = -5;
            }
        } else if ((Localizer.flowFlag) && (col.length == 1)) {
            col[0] = -7;
            col[1] = 0;
            col[2] = -1;
            col[3] = 0;
            col[4] = -3;
            col[5] = 0;
            col[6] = -5;
        }

        int[] row = new int[]{0};

        TableLayout layout = new TableLayout(col, row);

        // The loop gives weight 1 to the odd columns that layoutPanels fills with buttons; with
        // three columns that is columns 1 and 3. With flowFlag true the layout is returned without
        // weights.
        for (int i = 1; i <= col.length; i += 2) {
            if (Localizer.flowFlag)
                return layout;

            layout.setColumnWeight(i, 1);
        }

        return layout;
    }

    /**
     * Places the panes on the content panel. showRemote is read from controller parameter
     * strings[0] with Boolean.valueOf; when flowFlag is false and the parameter is absent, both
     * panes are shown.
     */
    private void layoutContent(JPanel panel, CellBuilder cells) {

        boolean showRemote = true;

        String s = this.controller.getParameter(strings[0]);
        if (!Localizer.flowFlag) {
            if (s != null) {
                showRemote = Boolean.valueOf(this.controller.getParameter(strings[0])).booleanValue();
            }
        } else {
            showRemote = Boolean.valueOf(s).booleanValue();
        }

        FileListPanel localPathPanel = new FileListPanel(this.localPathField, this.accentColor, this.controller);

        FileListPanel remotePathPanel = new FileListPanel(this.remotePathField, this.accentColor, this.controller);

        // Two-pane case: the local label, path panel and table go in column 2 at rows 2, 3 and 5,
        // the remote ones in column 6, and the action menus at row 7 only when the controller
        // enables them.
        boolean show = showRemote;
        if (!Localizer.flowFlag) {
            if (show) {
                panel.add(this.localLabel, cells.setRowColumnReset(2, 2));

                panel.add(localPathPanel, cells.setRowColumnReset(3, 2));

                panel.add(this.localTable, cells.setRowColumnReset(5, 2));

                show = this.controller.isActionMenuEnabled();
                if (!Localizer.flowFlag)
                    if (show) {
                        panel.add(this.localMenu, cells.setRowColumnReset(7, 2));
                    }

                panel.add(this.remoteLabel, cells.setRowColumnReset(2, 6));

                panel.add(remotePathPanel, cells.setRowColumnReset(3, 6));

                remotePathPanel.setVisible(this.remotePathVisible);

                panel.add(this.remoteTable, cells.setRowColumnReset(5, 6));

                show = this.controller.isActionMenuEnabled();
                if (!Localizer.flowFlag)
                    if (show) {
                        panel.add(this.remoteMenu, cells.setRowColumnReset(7, 6));
                    }

                panel.add(this.buttonPanel, cells.setRowColumnTextReset(5, 4, ""));

                // With flowFlag false, the full two-pane layout is complete here and the
                // single-pane code below is skipped.
                if (!Localizer.flowFlag)
                    return;
            }

            // Single-pane case: the local pane alone is added from column 2 with span arguments 5
            // and 1, and its menu is added at row 7 below only if action menus are enabled.
            panel.add(this.localLabel, cells.setRowColumnSpansReset(2, 2, 5, 1));

            panel.add(localPathPanel, cells.setRowColumnSpansReset(3, 2, 5, 1));

            panel.add(this.localTable, cells.setRowColumnSpansReset(5, 2, 5, 1));

            show = this.controller.isActionMenuEnabled();
        }

        if (!show)
            return;

        panel.add(this.localMenu, cells.setRowColumnReset(7, 2));
    }

    /**
     * Runs the event source as a Command; a source that does not implement Command raises
     * ClassCastException at the cast.
     */
    public void actionPerformed(ActionEvent event) {
        Command command = (Command) event.getSource();

        command.execute();
    }

    /**
     * Same dispatch as actionPerformed, for item selection events from sources that implement
     * Command.
     */
    public void itemStateChanged(ItemEvent event) {
        Command command = (Command) event.getSource();

        command.execute();
    }

    /**
     * Re-applies text through controller.getString, using the same keys the constructors used, and
     * asks the menu bar, tables and menus to refresh their own labels. Every widget touched here
     * is created by buildUi, so this must run after it.
     */
    protected void refreshText() {
        this.localLabel.setText(this.controller.getString(strings[10]));

        this.remoteLabel.setText(this.controller.getString(strings[15]));

        this.menuBar.refreshLabels();

        this.remoteTable.updateLabels();

        this.localTable.refreshColumns();

        this.connectButton.setText(this.controller.getString(strings[16]));

        this.disconnectButton.setText(this.controller.getString(strings[14]));

        this.asciiButton.setText(this.controller.getString(strings[18]));

        this.localMenu.refreshLabels();

        this.remoteMenu.refreshLabels();
    }

    /**
     * With flowFlag false and a non-null path, s becomes the lowercased system property
     * strings[6], and the path is chosen by which prefix s has, strings[1] or strings[3]. With
     * neither prefix, a path equal to strings[5] is cleared to null. adjustPath then normalises
     * the path's ending.
     */
    private void resolveStartPath() {

        String s = this.currentPath;

        if (!Localizer.flowFlag) {
            if (this.currentPath == null)
                return;

            s = System.getProperties().getProperty(strings[6], "").toLowerCase();
        }

        if (!Localizer.flowFlag) {
            if ((s != null) && (s.startsWith(strings[1]))) {
                if (this.currentPath.equals(strings[5])) {
                    try {
                        // Joins system property strings[2], system property strings[4] and
                        // strings[7]; if no file exists at the result, only the strings[2]
                        // property value is kept.
                        this.currentPath = (System.getProperty(strings[2]) + System.getProperty(strings[4]) + strings[7]);

                        File file = new File(this.currentPath);

                        if (!file.exists()) {
                            this.currentPath = System.getProperty(strings[2]);
                        }

                    } catch (Exception e) {
                        this.currentPath = System.getProperties().getProperty(strings[2], "");
                    }
                } else if (this.currentPath.equals(strings[2])) {
                    this.currentPath = System.getProperty(strings[2]);
                }
            } else if ((s != null) && (s.startsWith(strings[3]))) {
                if (this.currentPath.equals(strings[5])) {
                    try {
                        this.currentPath = (System.getProperty(strings[2]) + System.getProperty(strings[4]) + strings[7]);

                        File file = new File(this.currentPath);

                        if (!file.exists()) {
                            this.currentPath = System.getProperty(strings[2]);
                        }

                    } catch (Exception e) {
                        this.currentPath = System.getProperty(strings[2]);
                    }
                } else if (this.currentPath.equals(strings[2])) {
                    this.currentPath = System.getProperty(strings[2]);
                }
            } else if (this.currentPath.equals(strings[5])) {
                this.currentPath = null;
            } else if (this.currentPath.equals(strings[2])) {
                this.currentPath = System.getProperty(strings[2]);
            }
        } else if (s.equals(strings[5])) {
            this.currentPath = System.getProperty(strings[2]);
        }

        this.adjustPath(s);
    }

    /**
     * Removes the final character of currentPath depending on its ending and length; when s starts
     * with strings[1], trimming is delegated to trimPathSeparator, which protects short root-style
     * paths.
     */
    private void adjustPath(String s) {
        if (!Localizer.flowFlag) {
            boolean endsWithSeparator = (this.currentPath != null) && (this.currentPath.length() > 1)
                    && ((this.currentPath.endsWith("")) || (this.currentPath.endsWith("")));

            if (!endsWithSeparator) {
                if (s == null)
                    return;

                if (!s.startsWith(strings[1]))
                    return;

                if (this.currentPath == null)
                    return;

                if (this.currentPath.length() != 2)
                    return;

                if (!this.currentPath.endsWith(""))
                    return;
            }

            if (s == null) {
                this.currentPath = this.currentPath.substring(0, this.currentPath.length() - 1);
                return;
            }
        } else if (this.currentPath.length() == 0) {
            return;
        }

        if (s.startsWith(strings[1])) {
            this.trimPathSeparator();

            if (!Localizer.flowFlag)
                return;
        }

        this.currentPath = this.currentPath.substring(0, this.currentPath.length() - 1);
    }

    /**
     * Drops the last character of currentPath unless the path is short. Length 3 or less is kept,
     * as is a path whose second-to-last character is ':'. Example: "D:\dir\" (length 7, char at
     * index 5 is 'r') becomes "D:\dir", while "D:\" is kept.
     */
    private void trimPathSeparator() {
        int length = this.currentPath.length();

        if (!Localizer.flowFlag) {
            // A two-character path returns here before any trimming.
            if ((length == 2) && (this.currentPath.endsWith(""))) {
                this.currentPath += "";
                return;
            }

            if (length <= 3)
                return;

            // 58 is ':'
            if (this.currentPath.charAt(this.currentPath.length() - 2) == 58)
                return;
        } else if (length == 2) {
            return;
        }

        this.currentPath = this.currentPath.substring(0, this.currentPath.length() - 1);
    }

    /**
     * Entry point; constructing the frame builds and shows it, and EXIT_ON_CLOSE ends the JVM when
     * the window closes.
     */
    public static void main(String[] args) {
        new FtpFrame();
    }

    /**
     * Loads the classpath resource strings[30] + localeSuffix + strings[29]. Any failure,
     * including a null URL from getResource that makes openStream throw, falls back to strings[28]
     * loaded into the same settings object. A second failure is only printed.
     */
    private void loadProperties() {
        try {
            this.loadLocaleSuffix();

            this.settings = new Properties();

            try (InputStream in = FtpFrame.class.getResource(strings[30] + this.localeSuffix + strings[29]).openStream()) {
                this.settings.load(in);
            }

            this.controller.setResources(this.settings);
        } catch (Exception e) {
            try {
                try (InputStream in = FtpFrame.class.getResource(strings[28]).openStream()) {
                    this.settings.load(in);
                }

                this.controller.setResources(this.settings);
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Reads the optional file propertiesFileName from the home directory; a missing file, or
     * flowFlag true, leaves userProperties empty, and read errors are printed, not thrown.
     */
    private void loadUserProperties() {
        this.userProperties = new Properties();

        File file = new File(this.getHomeDir(), this.propertiesFileName);

        if ((Localizer.flowFlag) || (!file.exists()))
            return;

        try (FileInputStream in = new FileInputStream(file)) {
            this.userProperties.load(in);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns system property strings[2], or property strings[17] when the first is null or empty
     * and flowFlag is false; the result can still be null.
     */
    private String getHomeDir() {
        String s = System.getProperties().getProperty(strings[2]);

        if ((!Localizer.flowFlag) && ((s == null) || (s.equals(""))))
            s = System.getProperties().getProperty(strings[17]);

        return s;
    }

    /**
     * With flowFlag false, a non-empty user value under key strings[23] replaces localeSuffix, and
     * its ending picks baseUrl: strings[21] for an ending of strings[20], strings[22] for
     * strings[19], otherwise baseUrl stays unchanged.
     */
    private void loadLocaleSuffix() {
        String s = (String) this.userProperties.get(strings[23]);

        if (!Localizer.flowFlag) {
            if ((s == null) || (s.length() <= 0))
                return;

            this.localeSuffix = s;

            if (s.endsWith(strings[20])) {
                baseUrl = strings[21];
                return;
            }

            if (!s.endsWith(strings[19]))
                return;
        } else if (s.length() == 0) {
            return;
        }

        baseUrl = strings[22];
    }

    /**
     * Returns the characters of s; a one-character input also has that single character XORed with
     * 0x31 before decode sees it.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x31;
        }
        return chars;
    }

    /**
     * XORs each character in place with a key chosen by i mod 5, cycling 25, 74, 59, 59, 49, then
     * interns the result so equal texts share one instance. Example: index 7 gives 7 % 5 = 2, so
     * key 59.
     */
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; i < length; i++) {
            char ch = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 25;
                    break;
                case 1:
                    key = 74;
                    break;
                case 2:
                    key = 59;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[i] = (char) (ch ^ key);
        }
        return new String(chars).intern();
    }


    static {
        // Fills all 31 table slots plus iconPath, lookAndFeelClass and baseUrl while the class
        // initializes, so strings is ready before any instance field initializer or constructor
        // indexes it.
        String[] values = new String[31];
        iconPath = decode(toChars(""));
        lookAndFeelClass = decode(toChars(""));
        values[0] = decode(toChars(""));
        values[1] = decode(toChars(""));
        values[2] = decode(toChars(""));
        values[3] = decode(toChars(""));
        values[4] = decode(toChars(""));
        values[5] = decode(toChars(""));
        values[6] = decode(toChars(""));
        values[7] = decode(toChars(""));
        values[8] = decode(toChars(""));
        values[9] = decode(toChars(""));
        values[10] = decode(toChars(""));
        values[11] = decode(toChars(""));
        values[12] = decode(toChars(""));
        values[13] = decode(toChars(""));
        values[14] = decode(toChars(""));
        values[15] = decode(toChars(""));
        values[16] = decode(toChars(""));
        values[17] = decode(toChars(""));
        values[18] = decode(toChars(""));
        values[19] = decode(toChars(""));
        values[20] = decode(toChars(""));
        values[21] = decode(toChars(""));
        values[22] = decode(toChars(""));
        values[23] = decode(toChars(""));
        values[24] = decode(toChars(""));
        values[25] = decode(toChars(""));
        values[26] = decode(toChars(""));
        values[27] = decode(toChars(""));
        values[28] = decode(toChars(""));
        values[29] = decode(toChars(""));
        values[30] = decode(toChars(""));
        strings = values;
        baseUrl = decode(toChars(""));
    }
}
