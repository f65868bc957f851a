package com.elrorio.ftpapplet;

import com.elrorio.filetransfer.FileTransferClient;
import com.elrorio.filetransfer.FileTransferItem;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Collections;
import java.util.Properties;
import java.util.Vector;

import javax.swing.ButtonGroup;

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
    public void changeRemotePath(String path) {}
    public void handleAction() {}
    public void handleDrop() {}
    public void upload() {}
    public void uploadSelectedFiles() {}
    public void createNewFolder() {}

    // Sites and connecting

    // Transfers and file operations

    // Remaining parts
}
