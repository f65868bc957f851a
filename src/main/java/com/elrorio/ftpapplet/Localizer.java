/*
 * Central controller shared by every part of the window: it holds the texts, start parameters,
 * colours and registered components, and turns their callbacks into work on the local folder and
 * the WebDAV server. The remote side runs through one FileTransferClient, set by connect and
 * cleared by disconnect; listing, folder changes and transfers run on their own threads and reach
 * Swing through invokeLater. Parts register themselves and are found later by type, so register,
 * registerRemote and registerFileTable must run before the methods that use them. remoteSide
 * records which table was clicked last and decides where refresh, open, delete and rename act.
 */
package com.elrorio.ftpapplet;

import com.elrorio.filetransfer.FileTransferClient;
import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.filetransfer.FileTransferListener;
import com.elrorio.filetransfer.FileTransferProgressEvent;
import com.elrorio.filetransfer.FileTransferItem;
import com.elrorio.filetransfer.WebDavFileTransfer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;
import java.security.Principal;
import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTable;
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

    /**
     * Null while not connected; isConnected and the transfer entry points check it, while
     * updateView, handleCancel and isCancelled expect it to be set.
     */
    public FileTransferClient client;

    /**
     * Empty until setResources, so every key reads as null before that.
     */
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
    /**
     * Components registered through register, searched by type in part; the first one of a type
     * wins.
     */
    private Vector parts = new Vector();
    /** The transfer mode the ASCII/binary buttons chose. */
    boolean ascii;
    /** Whether the local table lists hidden files. */
    boolean showHidden;

    /**
     * A null reference centres the window on the screen.
     */
    public static void centerFrame(Window window) {
        window.setLocationRelativeTo(null);
    }

    // Texts

    public void setResources(Properties resources) {
        this.resources = resources;
    }

    /**
     * A missing key gives null; the aliases below all come here.
     */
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
        // Before a FilterSettings registers itself, every parameter reads as null.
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

    /**
     * Context menus are offered only when file access was turned on.
     */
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
        // A PathField passed here becomes the local path field; the remote one comes through
        // registerRemote. Everything else is kept in parts for lookup by type.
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

    public void selectBinary() {
        setAscii(false);
    }

    public void selectAscii() {
        setAscii(true);
    }

    /** The client gets the chosen mode when it changes and on connect. */
    private void setAscii(boolean on) {
        // Stored first, so a later connect applies it to the new client as well.
        ascii = on;
        if (client != null)
            client.setAscii(on);
    }

    // The local side

    public void start() {
        // Lists the local folder at start only with local access on and a folder set.
        if (localAccess && localDirectory != null)
            openLocalDirectory(localDirectory);
    }

    public void setLocalDirectory(File directory) {
        localDirectory = directory;
    }

    public void changeLocalPath(File directory) {
        // Anything that is not an existing folder is ignored.
        if (directory.isDirectory())
            openLocalDirectory(directory);
    }

    public void openLocalDirectory(File directory) {
        // Updates the field, the table's folder and its listing in that order; needs the local
        // path field and table registered.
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
        // subList(lo, hi + 1) makes hi inclusive: lo 1 and hi 3 sort items 1, 2 and 3 in the
        // vector itself and leave item 0 in place.
        Collections.sort(files.subList(lo, hi + 1), (a, b) -> name(a).compareToIgnoreCase(name(b)));
    }

    public void sort(Vector items, int lo, int hi) { sortFiles(items, lo, hi); }

    private static String name(Object item) {
        // Anything that is not a File must be a FileTransferItem.
        return item instanceof File ? ((File) item).getName() : ((FileTransferItem) item).getFilename();
    }

    public void setLocalDeleteEnabled(boolean enabled) {
        localContextMenu.setDeleteEnabled(enabled);
    }

    public void setLocalOpenEnabled(boolean enabled) {
        localContextMenu.setOpenEnabled(enabled);
    }

    public void setLocalUploadEnabled(boolean enabled) {
        localContextMenu.setUploadEnabled(enabled);
    }

    public void setLocalRenameEnabled(boolean enabled) {
        localContextMenu.setRenameEnabled(enabled);
    }

    public boolean isConnected() {
        // Needs both a client and a live connection.
        return client != null && client.isConnected();
    }

    // Sites and connecting

    private FolderRepository sessionModel;
    /**
     * The remote folder of the user state; cleared on disconnect and by clearUserState.
     */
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
        // Built later on the event thread; the container must be a JFrame.
        SwingUtilities.invokeLater(() -> new FileBrowserDialog(this, (JFrame) container, null, true));
    }

    /** The chosen site, or a node without login data before one is chosen. */
    public FileTreeNode getSession() {
        // A blank node spares callers a null, but its host and login fields are all unset.
        return filterSettings.site != null ? filterSettings.site : new FileTreeNode();
    }

    public void setSite(ConnectionSettings site) {
        // The site's folder becomes the path to open first.
        filterSettings.site = site;
        filterSettings.setPath(site.getDirectory());
    }

    public void setSessionModel(FolderRepository model) {
        sessionModel = model;
    }

    public void saveSettings(FilterSettings settings) {
        // A failing save is only printed, so callers carry on as if it had worked.
        try {
            sessionModel.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Connects to the session's server (its host is the URL) and logs in. */
    public boolean connect() {
        // An open connection is closed before the new one is made.
        FileTreeNode session = getSession();
        if (isConnected())
            disconnect();
        // The session's host is used as the server URL.
        WebDavFileTransfer transfer = new WebDavFileTransfer(session.getHost(), session.getUsername(), session.getPassword());
        transfer.addListener(new FtpAppletAdapter());
        transfer.setAscii(ascii);
        try {
            // A kept keystore, if any, goes to the client before it connects.
            KeyStoreSaver.init(transfer);
            transfer.connect();
            // Only a saved site (a ConnectionSettings) has a kept certificate; a changed one ends
            // the new connection with an error.
            if (session instanceof ConnectionSettings && !keepCertificate((ConnectionSettings) session)) {
                transfer.disconnect();
                throw new FileTransferException(getString(""), null);
            }
        } catch (Exception e) {
            // Any failure forgets the chosen site and shows the message; client is only replaced
            // after success.
            filterSettings.site = null;
            showError(null, e.getMessage());
            return false;
        }
        client = transfer;
        return true;
    }

    /** Keeps the server's certificate with the site, in the sites file too; false when it differs from the one kept before. */
    private boolean keepCertificate(ConnectionSettings site) throws Exception {
        // A separate TLS connection to the site's host reads the certificate; a URL without a port
        // uses the scheme's default, e.g. 443 for https.
        URL url = new URL(site.getHost());
        try (SSLSocket socket = (SSLSocket) SSLSocketFactory.getDefault().createSocket(url.getHost(),
                url.getPort() < 0 ? url.getDefaultPort() : url.getPort())) {
            CertificateInfo info = new CertificateInfo(
                    new PeerCertificate((X509Certificate) socket.getSession().getPeerCertificates()[0]));
            // First connect: nothing is kept, so the certificate is stored. Later connects: a
            // mismatch returns false and the kept one stays.
            if (site.getCertificateInfo() != null && !site.getCertificateInfo().matches(info))
                return false;
            site.setCertificateInfo(info);
            // Saving the repository keeps the certificate across restarts.
            saveSettings(filterSettings);
            return true;
        }
    }

    /** The server's certificate in the old form CertificateInfo reads; JDK 17 no longer converts to it. */
    private static class PeerCertificate extends javax.security.cert.X509Certificate {
        /**
         * Every method forwards to this certificate, turning its java.security.cert exceptions
         * into the javax.security.cert ones the older API declares.
         */
        private final X509Certificate cert;

        PeerCertificate(X509Certificate cert) { this.cert = cert; }

        public void checkValidity() throws javax.security.cert.CertificateExpiredException,
                javax.security.cert.CertificateNotYetValidException {
            // The no-argument check uses the current time.
            checkValidity(new Date());
        }

        public void checkValidity(Date date) throws javax.security.cert.CertificateExpiredException,
                javax.security.cert.CertificateNotYetValidException {
            try {
                cert.checkValidity(date);
            } catch (java.security.cert.CertificateExpiredException e) {
                throw new javax.security.cert.CertificateExpiredException(e.getMessage());
            } catch (java.security.cert.CertificateNotYetValidException e) {
                throw new javax.security.cert.CertificateNotYetValidException(e.getMessage());
            }
        }

        public int getVersion() { return cert.getVersion(); }
        public BigInteger getSerialNumber() { return cert.getSerialNumber(); }
        /**
         * The X500 principals stand in for the issuer and subject DN.
         */
        public Principal getIssuerDN() { return cert.getIssuerX500Principal(); }
        public Principal getSubjectDN() { return cert.getSubjectX500Principal(); }
        public Date getNotBefore() { return cert.getNotBefore(); }
        public Date getNotAfter() { return cert.getNotAfter(); }
        public String getSigAlgName() { return cert.getSigAlgName(); }
        public String getSigAlgOID() { return cert.getSigAlgOID(); }
        public byte[] getSigAlgParams() { return cert.getSigAlgParams(); }
        public byte[] getEncoded() throws javax.security.cert.CertificateEncodingException {
            try {
                return cert.getEncoded();
            } catch (java.security.cert.CertificateEncodingException e) {
                throw new javax.security.cert.CertificateEncodingException(e.getMessage());
            }
        }

        public void verify(PublicKey key) throws javax.security.cert.CertificateException, NoSuchAlgorithmException,
                InvalidKeyException, NoSuchProviderException, SignatureException {
            verify(key, null);
        }

        public void verify(PublicKey key, String provider) throws javax.security.cert.CertificateException,
                NoSuchAlgorithmException, InvalidKeyException, NoSuchProviderException, SignatureException {
            try {
                // A null provider means the default provider.
                if (provider == null)
                    cert.verify(key);
                else
                    cert.verify(key, provider);
            } catch (java.security.cert.CertificateException e) {
                throw new javax.security.cert.CertificateException(e.getMessage());
            }
        }

        public String toString() { return cert.toString(); }
        public PublicKey getPublicKey() { return cert.getPublicKey(); }
    }

    public void clearUserState() {
        currentDir = null;
    }

    public void loadUserState() { clearUserState(); }

    public void setDefaultLogin(boolean on) {
        // A default login is not a user login, so finishOperation leaves the write actions off.
        userLogin = !on;
    }

    public void setUserLogin(boolean on) {
        userLogin = on;
    }

    public void updateView() {
        // Needs a client; shows the server's current path in the remote path field.
        showDirectory(client.getPath());
    }

    // the password was given at connect: the listing follows without being waited for
    public void applyPassword(String password) {
        loadFileList();
    }

    public FileListLoader loadFileList() {
        // Each call starts a new FileListLoader thread for the remote table.
        FileListLoader loader = new FileListLoader(this, (FileListView) part(FileListView.class));
        loader.start();
        return loader;
    }

    public void finishConnect() {
        part(StatusLabel.class).setEnabled(true);
    }

    public void disconnect() {
        // A failing disconnect is printed and the state is reset anyway.
        try {
            client.disconnect();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Client, site and current folder are cleared, then the remote table is emptied, the path
        // field blanked and the status label disabled.
        client = null;
        filterSettings.site = null;
        currentDir = null;
        ((FileListView) part(FileListView.class)).setEntries(new Vector());
        showDirectory("");
        part(StatusLabel.class).setEnabled(false);
    }

    public void changeRemotePath(String path) {
        // Ignored while not connected.
        if (isConnected())
            openRemoteDirectory(path);
    }

    /** Changes the server's folder, up for the parent entry's blank name, and lists it. */
    void openRemoteDirectory(String name) {
        // Runs off the event thread since the server calls block; errors go to an error dialog.
        new Thread(() -> {
            try {
                // An empty name moves to the parent folder; any other name is a subfolder of the
                // current one.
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
        // Example: connected with the default login enables upload and download only; disconnected
        // turns all five off.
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
        // The progress bar must be registered; its painted string is the status text.
        ProgressBar bar = (ProgressBar) part(ProgressBar.class);
        bar.setStringPainted(true);
        bar.setString(text);
    }

    public void showError(String title, String message) {
        // Always built on the event thread, so background threads may call it.
        SwingUtilities.invokeLater(() -> {
            ChoiceDialog dialog = new ChoiceDialog(this, (JFrame) container, title, message);
            positionDialog(dialog);
            dialog.setVisible(true);
        });
    }

    private Component part(Class type) {
        // Linear search in registration order; null when nothing of that type was registered.
        for (int i = 0; i < parts.size(); i++)
            if (type.isInstance(parts.get(i)))
                return (Component) parts.get(i);
        return null;
    }

    // Transfers and file operations

    private Thread transfer;
    /**
     * remoteSide picks the side for refresh, open, delete and rename; newFolder is set by rename
     * and createNewFolder; resumeEnabled lets a partial download continue.
     */
    private boolean remoteSide, newFolder, resumeEnabled;
    private FileTransferClient listened;

    /** The side (local or remote) whose table was clicked last. */
    void setRemoteSide(boolean remote) {
        remoteSide = remote;
    }

    public void localSelectionChanged() {
        remoteSide = false;
    }

    /** The selected local files, or the selected remote entries; the parent entry (row 0) left out. */
    private Vector selection(boolean remote) {
        // Column 1 of each row holds its FileEntry, in either table.
        JTable table = remote ? FileListView.tableOf((FileListView) part(FileListView.class)) : localTable.getTable();
        Vector selected = new Vector();
        for (int row : table.getSelectedRows()) {
            FileEntry entry = (FileEntry) table.getModel().getValueAt(row, 1);
            // Checked on the entry's own row number, not the table row; local entries become Files
            // in the current local folder.
            if (entry.getRow() != 0)
                selected.add(remote ? entry : new File(localTable.getCurrentDirectory(), entry.getName()));
        }
        return selected;
    }

    private JFrame frame() {
        return (JFrame) container;
    }

    private void refresh(boolean remote) {
        // Remote reloads through a new listing thread; local restarts the local table's listing.
        if (remote)
            loadFileList();
        else
            refreshLocalListing();
    }

    public void refresh() {
        refresh(remoteSide);
    }

    /** Open in a table's menu: what a double-click on the selected row does, in the table clicked last. */
    public void openSelection() {
        // remoteSide is set by a press on the remote table and cleared by localSelectionChanged.
        if (remoteSide)
            ((FileListView) part(FileListView.class)).openSelected();
        else
            localTable.openSelectedEntry(null);
    }

    public boolean isTransferIdle() {
        // Idle when no transfer was started or its thread has ended.
        return transfer == null || !transfer.isAlive();
    }

    public boolean isUploadAllowed() {
        return uploadEnabled;
    }

    public void handleAction() {
        upload();
    }

    public void handleDrop() {
        upload();
    }

    public void handleImport() { handleDrop(); }

    public void uploadSelectedFiles() {
        upload();
    }

    /** Uploads the selected local files and folders into the server's folder; nothing while not connected. */
    public void upload() {
        // The selection is read here on the calling thread, before the work thread starts.
        if (!isConnected())
            return;
        Vector files = selection(false);
        startTransfer(() -> {
            try {
                // Uploads go from the current local folder into the server's current folder; the
                // loop stops early once cancel is requested, and the remote list is reloaded even
                // after an error.
                client.setLocalDir(localTable.getCurrentDirectory());
                for (int i = 0; i < files.size() && !isCancelled(); i++) {
                    File f = (File) files.get(i);
                    if (f.isDirectory())
                        client.uploadDir(f);
                    else
                        client.uploadFile(f);
                }
            } catch (FileTransferException e) {
                showError(getString(""), e.getMessage());
            }
            refresh(true);
        });
    }

    /** Downloads the selected remote entries into the local folder; one partly downloaded file resumes. */
    public void download() {
        if (!isConnected())
            return;
        Vector entries = new Vector();
        // With resume on, a local file smaller than its remote entry gives its size as the offset:
        // a 300-byte local copy of a 1000-byte entry gives 300. With several such files the last
        // one's size is kept, but the offset is used only for a single selected entry.
        long offset = 0;
        for (Object o : selection(true)) {
            FileEntry e = (FileEntry) o;
            FileInfo info = new FileInfo(e.getName(), true, true);
            info.setDirectory(e.getType() == FileEntry.TYPE_DIRECTORY);
            info.setLink(e.getType() == FileEntry.TYPE_LINK);
            entries.add(info);
            File local = new File(localTable.getCurrentDirectory(), e.getName());
            if (resumeEnabled && e.getSize() != null && local.isFile() && local.length() < e.getSize())
                offset = local.length();
        }
        // TransferThread gets the client, this controller and one FileInfo per selected entry.
        TransferThread t = new TransferThread(client, this, entries);
        t.setFiles(localTable.getCurrentDirectory(), null);
        if (entries.size() == 1)
            t.setOffset(offset);
        startTransfer(t);
    }

    private void startTransfer(Runnable work) {
        // The progress listener is added once per client object; a new client after reconnecting
        // gets its own.
        if (listened != client) {
            listened = client;
            // only the progress events move the bar; FtpAppletAdapter prints the others
            client.addListener((FileTransferListener) Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class[] { FileTransferListener.class }, (proxy, method, args) -> {
                        // The proxy returns null for every call, which holds only while the
                        // listener's methods return void or objects.
                        if (method.getName().equals("progress"))
                            showProgress((FileTransferProgressEvent) args[0]);
                        return null;
                    }));
        }
        // Clears an earlier cancel before the new thread starts, so the upload loop does not stop
        // at once.
        client.resetCancel();
        transfer = new Thread(work);
        transfer.start();
    }

    private void showProgress(FileTransferProgressEvent e) {
        ProgressBar bar = (ProgressBar) part(ProgressBar.class);
        SwingUtilities.invokeLater(() -> {
            // Byte counts are clamped to Integer.MAX_VALUE since the bar takes ints; for files
            // larger than that the bar fills before the end.
            bar.setMaximum((int) Math.min(e.getTotal(), Integer.MAX_VALUE));
            bar.setValue((int) Math.min(e.getBytes(), Integer.MAX_VALUE));
        });
    }

    // Nothing in the program builds a ConfirmAction, an ActionControlImpl or a LaunchThread, and their code
    // implies no work for these callbacks beyond ConfirmAction's no, which cancels the transfer.
    public void handleConfirm() {}
    public void runDefaultAction() {}
    public void runToggledAction() {}
    public void confirm() {}
    public void confirmAlternate() {}

    /** Cancels the running transfer (the progress bar's menu). */
    public void handleCancel() {
        // Needs a client; the upload loop sees it through isCancelled.
        client.cancel();
    }

    public boolean isCancelled() {
        return client.isCancelled();
    }

    public int getDirectoryMode() {
        return 0;
    }

    public boolean getDirectoryFilter() {
        return true;
    }

    public void log(String message) {
        System.out.println(message);
    }

    public void lockLocalPanel() { localTable.getTable().setEnabled(false); }
    public void unlockLocalPanel() { localTable.getTable().setEnabled(true); }
    public void lockRemotePanel() { FileListView.tableOf((FileListView) part(FileListView.class)).setEnabled(false); }
    public void unlockRemotePanel() { FileListView.tableOf((FileListView) part(FileListView.class)).setEnabled(true); }
    public void lockLocalToolbar() { localMenu.setEnabled(false); }
    public void unlockLocalToolbar() { localMenu.setEnabled(true); }
    public void lockRemoteToolbar() { remoteMenu.setEnabled(false); }
    public void unlockRemoteToolbar() { remoteMenu.setEnabled(true); }
    public void lockMenu() { frame().getJMenuBar().setEnabled(false); }
    public void unlockMenu() { frame().getJMenuBar().setEnabled(true); }

    public void setConnectEnabled(boolean enabled) {
        part(PathLabel.class).setEnabled(enabled);
    }

    public void setResumeEnabled(boolean enabled) {
        resumeEnabled = enabled;
    }

    // Dialogs and their callbacks

    public static void prepareWindow(Window window) { positionDialog(window); }

    public void prepareDialog(JDialog dialog) { prepareWindow(dialog); }

    /** Asks before deleting the selection of the side clicked last. */
    public void requestConfirmation() {
        // A modal prompt whose text is looked up by key.
        new PromptDialog(this, frame(), getString("")).setVisible(true);
    }

    public void approve() {
        // Deletes first, then reloads the same side.
        deleteSelection();
        completePrompt();
    }

    /** Deletes the selected files and folders of the side clicked last. */
    public void deleteSelection() {
        // Each entry is tried on its own: an error is shown and the rest continue. Local folders
        // go with all their contents, remote ones through removeDir.
        for (Object o : selection(remoteSide)) {
            try {
                if (!remoteSide)
                    delete((File) o);
                else if (((FileEntry) o).getType() == FileEntry.TYPE_DIRECTORY)
                    client.removeDir(((FileEntry) o).getName());
                else
                    client.removeFile(((FileEntry) o).getName());
            } catch (FileTransferException e) {
                showError(getString(""), e.getMessage());
            }
        }
    }

    private static void delete(File f) {
        // Depth first, since a folder must be empty before File.delete removes it; listFiles is
        // null for a plain file, which ends the recursion.
        File[] children = f.listFiles();
        for (int i = 0; children != null && i < children.length; i++)
            delete(children[i]);
        f.delete();
    }

    public void completePrompt() {
        // Reloads the side that was acted on.
        refresh(remoteSide);
    }

    /** Asks for the new name of the one selected entry. */
    public void rename() {
        // newFolder tells the shared InputDialog callback whether the typed name creates or
        // renames.
        newFolder = false;
        new InputDialog(this, remoteSide, frame(), getString("")).setVisible(true);
    }

    public void createNewFolder() {
        newFolder = true;
        new InputDialog(this, remoteSide, frame(), getString("")).setVisible(true);
    }

    /** The name typed for the local side: a new folder, or the selected entry's new name (not one in use). */
    public void acceptInput(String name) {
        // Blank input is ignored.
        if (name.trim().length() == 0)
            return;
        File dir = localTable.getCurrentDirectory();
        // Renames only with exactly one selected entry and a name not already in the folder.
        if (newFolder)
            new File(dir, name).mkdir();
        else if (selection(false).size() == 1 && !new File(dir, name).exists())
            ((File) selection(false).get(0)).renameTo(new File(dir, name));
        refreshLocalListing();
    }

    /** The name typed for the server's side. */
    public void acceptRemoteInput(String name) {
        if (name.trim().length() == 0)
            return;
        try {
            // A remote rename needs exactly one selected entry; the listing is reloaded even after
            // an error.
            if (newFolder)
                client.createDir(name);
            else if (selection(true).size() == 1)
                client.rename(((FileEntry) selection(true).get(0)).getName(), name);
        } catch (FileTransferException e) {
            showError(getString(""), e.getMessage());
        }
        refresh(true);
    }

    // Remaining parts

    /** Shows the status messages of the host-key check. */
    public StatusPanel statusDisplay = new StatusPanel(this);
    /**
     * Its keys are what getFileRoots returns as the local roots.
     */
    private Hashtable rootTable = new Hashtable();
    private Set<String> hostKeys = new HashSet<>();
    private String hostKey;

    public Container getParentContainer() { return getContainer(); }

    /** The desktop window is not the micro edition. */
    public boolean isMicroEdition() {
        return false;
    }

    public String getDocumentUrl() {
        return FtpFrame.baseUrl;
    }

    public Hashtable getRootTable() {
        return rootTable;
    }

    public void setRootTable(Hashtable table) {
        rootTable = table;
    }

    /** The local roots, as FileRootsLister finds them now. */
    public Enumeration getFileRoots() {
        // The table is refreshed on each call before its keys are read.
        new FileRootsLister(this).syncFiles();
        return rootTable.keys();
    }

    public void selectFile(File folder) {
        openLocalDirectory(folder);
    }

    /** The server's current folder and each folder above it. */
    public Enumeration getPathRoots() {
        Vector paths = new Vector();
        // Example: a server path /a/b gives /, /a and /a/b, top first since each parent is
        // inserted at the front; nothing when not connected.
        for (File f = isConnected() ? new File(client.getPath()) : null; f != null; f = f.getParentFile())
            paths.add(0, f.getPath());
        return paths.elements();
    }

    public void selectPath(String path) {
        changeRemotePath(path);
    }

    /** Whether to ask about this host key: not when it was accepted before. */
    public boolean shouldVerifyHostKey(String fingerprint) {
        hostKey = fingerprint;
        // The fingerprint is remembered so setHostKeyAccepted can add it; accepted keys last only
        // as long as this object.
        return !hostKeys.contains(fingerprint);
    }

    public void setHostKeyAccepted(boolean accepted) {
        if (accepted)
            hostKeys.add(hostKey);
    }

    /** The startup wizard closed: the window starts. */
    public void onDialogClosed() {
        // Lists the local folder if one is set and local access is on.
        start();
    }
}
