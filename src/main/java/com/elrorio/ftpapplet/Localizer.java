package com.elrorio.ftpapplet;

import com.elrorio.filetransfer.FileTransferClient;
import com.elrorio.filetransfer.FileTransferItem;
import com.elrorio.filetransfer.WebDavFileTransfer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeSelectionListener;

/**
 * The controller: FtpFrame creates it and hands it to every part of the window,
 * which call back into it for texts, settings and actions.
 */
public class Localizer {

    public static boolean flowFlag;
    public static boolean altFlow;
    public static boolean controlFlag;
    public static boolean alternateFlow;

    public FileTransferClient client;

    private Properties resources = new Properties();
    private FilterSettings filterSettings;
    private Container container;
    private Color backgroundColor;
    private boolean standalone, localAccess, fileAccess;
    private File localDirectory;
    private FileTablePanel localTable;
    private ContextMenu localContextMenu;
    private PathField localPathField, remotePathField;
    private ButtonGroup modeGroup;
    private ActionMenu localMenu, remoteMenu;
    private Vector parts = new Vector();
    /** The transfer mode the ASCII/binary buttons chose. */
    boolean ascii;
    /** Whether the local table lists hidden files. */
    boolean showHidden;

    public static void centerFrame(Window window) {
        window.setLocationRelativeTo(null);
    }

    // Texts

    public void setResources(Properties resources) {
        this.resources = resources;
    }

    public String getString(String key) {
        return resources.getProperty(key);
    }

    public String translate(String key) { return getString(key); }

    public String getResourceString(String key) { return getString(key); }

    public String localize(String key) { return getString(key); }

    public String getLocalizedText(String key) { return getString(key); }

    // Settings

    void setFilterSettings(FilterSettings settings) {
        filterSettings = settings;
    }

    public FilterSettings getFilterSettings() {
        return filterSettings;
    }

    public FilterSettings getSettings() { return getFilterSettings(); }

    /** A start parameter; standalone, they come from FtpFrame's parameter table. */
    public String getParameter(String name) {
        return filterSettings == null ? null : (String) filterSettings.params.get(name);
    }

    public String getParameterValue(String name) { return getParameter(name); }

    public String getSetting(String name) { return getParameter(name); }

    public void setStandalone(boolean standalone) {
        this.standalone = standalone;
    }

    public void setLocalAccess(boolean localAccess) {
        this.localAccess = localAccess;
    }

    public void setFileAccess(boolean fileAccess) {
        this.fileAccess = fileAccess;
    }

    public boolean isActionMenuEnabled() {
        return false;
    }

    public boolean isContextMenuEnabled() {
        return fileAccess;
    }

    public boolean isShowHiddenFiles() {
        return showHidden;
    }

    public boolean isShowHidden() { return isShowHiddenFiles(); }

    public String getFileFilter() {
        return null;
    }

    // Window and colours

    public void setContainer(Container container) {
        this.container = container;
    }

    public Container getContainer() {
        return container;
    }

    public Component getCursorComponent() {
        return container;
    }

    public Component getMainComponent() { return getCursorComponent(); }

    public void setBackgroundColor(Color color) {
        backgroundColor = color;
    }

    public Color getBackgroundColor() {
        return backgroundColor;
    }

    // no parameter sets the other colours: null keeps the look and feel's
    public Color getForegroundColor() { return null; }
    public Color getFieldBackground() { return null; }
    public Color getFieldForeground() { return null; }
    public Color getTableBackground() { return null; }
    public Color getTableForeground() { return null; }
    public Color getTableGridColor() { return null; }
    public Color getTableSelectionBackground() { return null; }
    public Color getTableSelectionForeground() { return null; }
    public Color getTableHighlightColor() { return null; }

    public int getTableHeight() {
        return 200;
    }

    // Parts of the window

    public void register(Component part) {
        if (part instanceof PathField)
            localPathField = (PathField) part;
        else
            parts.add(part);
    }

    public void registerRemote(PathField field) {
        remotePathField = field;
    }

    public void registerGroup(ButtonGroup group) {
        modeGroup = group;
    }

    public void registerFileTable(FileTablePanel table, ContextMenu menu) {
        localTable = table;
        localContextMenu = menu;
    }

    public void setLocalMenu(ActionMenu menu) {
        localMenu = menu;
    }

    public void setRemoteMenu(ActionMenu menu) {
        remoteMenu = menu;
    }

    public void selectPrimaryOption() {
        ascii = false;
    }

    public void selectSecondaryOption() {
        ascii = true;
    }

    // The local side

    public void start() {
        if (localAccess && localDirectory != null)
            openLocalDirectory(localDirectory);
    }

    public void setLocalDirectory(File directory) {
        localDirectory = directory;
    }

    public void changeLocalPath(File directory) {
        if (directory.isDirectory())
            openLocalDirectory(directory);
    }

    public void openLocalDirectory(File directory) {
        localDirectory = directory;
        localPathField.setText(directory.getPath());
        localTable.setCurrentDirectory(directory);
        localTable.startListing();
    }

    public void refreshLocalListing() {
        localTable.startListing();
    }

    public void beginBusy() {
        localTable.getTable().setEnabled(false);
    }

    public void endBusy() {
        localTable.getTable().setEnabled(true);
    }

    /** Sorts the files (or remote items) from lo to hi by name. */
    public void sortFiles(Vector files, int lo, int hi) {
        Collections.sort(files.subList(lo, hi + 1), (a, b) -> name(a).compareToIgnoreCase(name(b)));
    }

    public void sort(Vector items, int lo, int hi) { sortFiles(items, lo, hi); }

    private static String name(Object item) {
        return item instanceof File ? ((File) item).getName() : ((FileTransferItem) item).getFilename();
    }

    public void setEditActionsEnabled(boolean enabled) {
        localContextMenu.setDeleteEnabled(enabled);
    }

    public void setFileActionsEnabled(boolean enabled) {
        localContextMenu.setOpenEnabled(enabled);
    }

    public void setTransferActionsEnabled(boolean enabled) {
        localContextMenu.setUploadEnabled(enabled);
    }

    public void setSingleFileActionsEnabled(boolean enabled) {
        localContextMenu.setRenameEnabled(enabled);
    }

    public boolean isConnected() {
        return client != null && client.isConnected();
    }

    // Called by the window's parts; the issues named by the markers below give them their work.
    public boolean isUploadAllowed() { return false; }
    public boolean isTransferIdle() { return false; }
    public void localSelectionChanged() {}
    public void handleAction() {}
    public void handleDrop() {}
    public void upload() {}
    public void uploadSelectedFiles() {}
    public void createNewFolder() {}

    // Sites and connecting

    private FolderRepository sessionModel;
    private String currentDir;
    /** Whether the session logged in as a user rather than the default (anonymous) login. */
    private boolean userLogin;
    /** What the remote listing left enabled; the transfer actions read these. */
    boolean uploadEnabled, downloadEnabled, deleteEnabled, renameEnabled, makeDirEnabled;

    public static void positionDialog(Window dialog) {
        dialog.setLocationRelativeTo(dialog.getOwner());
    }

    public Color getBackground() { return getBackgroundColor(); }
    public Color getButtonBackground() { return null; }
    public Color getButtonForeground() { return null; }

    public SiteProfile getProfile() {
        return new SiteProfile();
    }

    // a WebDAV site needs only its URL, login and password: the site panel shows no other option
    public boolean isHostEditable() { return true; }
    public boolean isAnonymousEnabled() { return false; }
    public boolean isPassiveEnabled() { return false; }
    public boolean isProtocolEnabled() { return false; }
    public boolean isCertificateEnabled() { return false; }
    public boolean isProxyHostEnabled() { return false; }
    public boolean isKeyFileEnabled() { return false; }
    public boolean isKeyEnabled() { return false; }
    public boolean isSecurityEnabled() { return false; }
    public boolean isAuthEnabled() { return false; }

    public boolean isTreeEnabled() {
        return true;
    }

    // the window itself follows no selection in the sites tree
    public TreeSelectionListener getTreeListener() {
        return null;
    }

    /** Opens the site manager, which connects to the site chosen there. */
    public void requestLogin() {
        SwingUtilities.invokeLater(() -> new FileBrowserDialog(this, (JFrame) container, null, true));
    }

    /** The chosen site, or a node without login data before one is chosen. */
    public FileTreeNode getSession() {
        return filterSettings.site != null ? filterSettings.site : new FileTreeNode();
    }

    public void setSite(ConnectionSettings site) {
        filterSettings.site = site;
        filterSettings.setPath(site.getDirectory());
    }

    public void setSessionModel(FolderRepository model) {
        sessionModel = model;
    }

    public void saveSettings(FilterSettings settings) {
        try {
            sessionModel.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Connects to the session's server (its host is the URL) and logs in. */
    public boolean connect() {
        FileTreeNode session = getSession();
        if (isConnected())
            disconnect();
        WebDavFileTransfer transfer = new WebDavFileTransfer(session.getHost(), session.getUsername(), session.getPassword());
        transfer.addListener(new FtpAppletAdapter());
        try {
            transfer.connect();
        } catch (Exception e) {
            filterSettings.site = null;
            showError(null, e.getMessage());
            return false;
        }
        client = transfer;
        return true;
    }

    public void clearUserState() {
        currentDir = null;
    }

    public void loadUserState() { clearUserState(); }

    public void setDefaultLogin(boolean on) {
        userLogin = !on;
    }

    public void setUserLogin(boolean on) {
        userLogin = on;
    }

    public void updateView() {
        showDirectory(client.getPath());
    }

    // the password was given at connect: the listing follows without being waited for
    public void applyPassword(String password) {
        loadFileList();
    }

    public FileListLoader loadFileList() {
        FileListLoader loader = new FileListLoader(this, (FileListView) part(FileListView.class));
        loader.start();
        return loader;
    }

    public void finishConnect() {
        part(StatusLabel.class).setEnabled(true);
    }

    public void disconnect() {
        try {
            client.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        client = null;
        filterSettings.site = null;
        currentDir = null;
        ((FileListView) part(FileListView.class)).setEntries(new Vector());
        showDirectory("");
        part(StatusLabel.class).setEnabled(false);
    }

    public void changeRemotePath(String path) {
        if (isConnected())
            openRemoteDirectory(path);
    }

    /** Changes the server's folder, up for the parent entry's blank name, and lists it. */
    void openRemoteDirectory(String name) {
        new Thread(() -> {
            try {
                if (name.length() == 0)
                    client.goUp();
                else
                    client.changeDirectory(name);
                loadFileList();
            } catch (Exception e) {
                showError(null, e.getMessage());
            }
        }).start();
    }

    public void showDirectory(String path) {
        remotePathField.setText(path);
    }

    public String getCurrentDir() {
        return currentDir;
    }

    public void setCurrentDir(String dir) {
        currentDir = dir;
    }

    // no setting filters the remote folders by name
    public String getIncludeDirs() { return null; }
    public String getExcludeDirs() { return null; }

    /** After a remote operation: reading is allowed when connected, writing for a user login. */
    public void finishOperation() {
        boolean on = isConnected();
        setUploadEnabled(on);
        setDownloadEnabled(on);
        setDeleteEnabled(on && userLogin);
        setRenameEnabled(on && userLogin);
        setMakeDirEnabled(on && userLogin);
    }

    public void setUploadEnabled(boolean on) { uploadEnabled = on; }
    public void setDownloadEnabled(boolean on) { downloadEnabled = on; }
    public void setDeleteEnabled(boolean on) { deleteEnabled = on; }
    public void setRenameEnabled(boolean on) { renameEnabled = on; }
    public void setMakeDirEnabled(boolean on) { makeDirEnabled = on; }

    /** The status line is the progress bar's text. */
    public void setStatus(String text) {
        ProgressBar bar = (ProgressBar) part(ProgressBar.class);
        bar.setStringPainted(true);
        bar.setString(text);
    }

    public void showError(String title, String message) {
        SwingUtilities.invokeLater(() -> {
            ChoiceDialog dialog = new ChoiceDialog(this, (JFrame) container, title, message);
            positionDialog(dialog);
            dialog.setVisible(true);
        });
    }

    private Component part(Class type) {
        for (int i = 0; i < parts.size(); i++)
            if (type.isInstance(parts.get(i)))
                return (Component) parts.get(i);
        return null;
    }

    // Transfers and file operations

    // Remaining parts
}
