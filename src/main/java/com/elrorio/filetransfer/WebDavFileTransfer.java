/*
 * Exposes a remote file store, reached by an HTTP or secure URL, through the FileTransferClient
 * contract, and implements FileTransferListener to pass its own events on to registered listeners.
 * connect builds the URL object, opens a RemoteFileHandle and records the URL's path as
 * remoteRoot. Navigation keeps one current path on that handle. Most operations form the remote
 * name as getBasePath() plus a name relative to it, so they act on whichever directory is current
 * when called. Recursive transfers and deletes move both the remote and the local directory as
 * they go and restore the saved ones afterwards. Progress from the handle comes in through
 * handleProgress and is sent out again as progress events.
 */
package com.elrorio.filetransfer;

import app.dav.http.chunked.RemoteUrl;
import app.dav.http.chunked.SecureRemoteUrl;
import app.http.chunked.SyntaxException;
import app.dav.remotefs.api.RemoteProgressListener;
import app.remotefs.RemoteFileHandle;
import app.dav.remotefs.api.RemoteProgress;
import com.elrorio.util.Checks;
import com.elrorio.util.FileWalker;
import com.elrorio.util.IoUtils;
import com.elrorio.util.LocalPaths;
import com.elrorio.util.Strings;
import com.elrorio.util.regex.MatchAllRegex;
import com.elrorio.util.regex.RegexBuilder;
import com.elrorio.util.regex.RegexFactory;
import com.elrorio.util.regex.RegexMatcher;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.io.PrintStream;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Pattern;

/**
 * Holds at most one live handle at a time. Directory state is shared by every caller, so a method
 * that changes directory mid-operation affects other callers until it restores the old one. A
 * number of methods are synchronized on this instance, and resetLocalDir uses the same lock.
 */
public class WebDavFileTransfer implements FileTransferClient, FileTransferListener, RemoteProgressListener {

    /**
     * Written by cancel() and cleared by resetCancel(). The loops in the download, upload and
     * remove methods poll it between items, and it stays set until resetCancel is called, so later
     * loops stop at once.
     */
    private volatile boolean cancelled;

    /**
     * Message texts built once at class load and looked up by position elsewhere, for example as
     * the prefix of an exception when the handle reports that an upload or download did not
     * succeed.
     */
    private final static String[] messages = {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode("")
    };
    /**
     * Constants used as path suffixes, separators and special entry names across the navigation
     * helpers; changing one changes every path rule that uses it.
     */
    private static final String EMPTY_A = "";
    private static final String EMPTY_B = "";
    private static final String EMPTY_C = "";


    /**
     * Shared, stateless factory; createMatcher uses it only for patterns that have text.
     */
    private static final RegexFactory REGEX_FACTORY = new RegexBuilder();

    /**
     * The URL, username and password are read when connect builds the handle, so changing them
     * later has no effect until the next connect.
     */
    private String url;
    private String username;
    private String password;
    /**
     * Raw synchronized Vector. The dispatch methods iterate it and skip null entries.
     */
    private final Vector listeners;

    /**
     * Kept for getOutput; setOutput also replaces System.out.
     */
    private PrintStream output;

    /**
     * Read at connect time; when true, the new handle gets setDebug(3) before listeners hear of
     * the connection.
     */
    private boolean passive;
    /**
     * Stored for getTimeout.
     */
    private int timeout;

    /**
     * Null until connect; the remote operations dereference it, so they need a prior successful
     * connect.
     */
    private RemoteFileHandle handle;
    /**
     * Lazily filled by getLocalDir from the process working directory, and swapped temporarily by
     * the recursive transfer methods.
     */
    private File localDir;
    private boolean connected;

    /**
     * Path part of the connected URL. getPath strips it so callers see root-relative paths, and
     * getBasePath adds it back for handle calls.
     */
    private String remoteRoot;
    /**
     * Set by resolvePath when it had to change into a file's parent directory; restoreLastPath
     * reads it to change back.
     */
    private String lastPath = EMPTY_A;

    /**
     * Told onOpen before a connection is attempted and onClose on failed connect or disconnect; it
     * also receives key and trust material.
     */
    private SslSocketProvider sslProvider;

    // Restores a message from its XOR-obfuscated form.
    private static String decode(String encoded) {
        // Each character is XORed with a key picked by its index modulo 5 from five fixed values;
        // for example, index 7 gives 7 % 5 = 2 and key 15. Because XOR undoes itself, running the
        // result through again gives back the input, and an empty input gives an empty result.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 31;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 101;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern returns the pooled instance, so equal texts share one String object.
        return new String(chars).intern();
    }

    /**
     * Leaves url null; setUrl must be called before connect, since createUrl lowercases the URL.
     */
    public WebDavFileTransfer() {
        this(null);
    }

    public WebDavFileTransfer(String url) {
        this(url, null, null);
    }

    /**
     * remoteRoot starts as a constant and is replaced by the URL path on connect.
     */
    public WebDavFileTransfer(String url, String username, String password) {
        this.url = url;
        this.username = username;
        this.password = password;
        listeners = new Vector();
        remoteRoot = EMPTY_A;
        sslProvider = new SslSocketProvider();
    }

    /**
     * The callbacks and setters with empty bodies accept the call and change nothing.
     */
    public void onReset() {
    }

    public void setAscii(boolean ascii) {

    }

    public void onIdle() {
    }

    public void setRetryCount(int retryCount) {
    }

    /**
     * Not supported by this client; callers must not rely on a transfer mode.
     */
    public int getTransferMode() {
        throw new UnsupportedOperationException(messages[2]);
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Besides storing the flag, a live connection is reconfigured at once instead of waiting for
     * the next connect.
     */
    public void setPassive(boolean passive) {
        this.passive = passive;
        if (handle != null && connected) {
            handle.setDebug(3);
        }
    }

    public boolean isPassive() {
        return passive;
    }

    /**
     * Redirects standard output for the whole JVM, not just this client, before keeping the stream
     * for getOutput.
     */
    public void setOutput(PrintStream out) {
        System.setOut(out);
        output = out;
    }

    public PrintStream getOutput() {
        return output;
    }

    /**
     * Builds the target from the input, sets it on the handle and notifies listeners with the
     * root-relative form. If anything fails, including a listener throwing, the handle is put back
     * on the previous base path and only the message is rethrown. An IOException during that
     * rollback is dropped so that the original error is the one reported.
     */
    public void changeDirectory(String path) throws WebDavTransferException {
        String previous = getBasePath();
        try {
            if (!path.startsWith(EMPTY_A)) {
                // Input not beginning with the constant is treated as relative and appended to the
                // current base path.
                path = previous + path + EMPTY_B;
            }
            // Anchors paths that do not yet carry remoteRoot, so callers may pass either
            // handle-side or root-relative paths.
            if (!path.startsWith(remoteRoot)) path = remoteRoot + path;
            if (!path.endsWith(EMPTY_C)) path = path + EMPTY_C;
            // Once this succeeds, a failure in the listener call below still triggers the rollback
            // in the catch block.
            handle.setCurrentPath(path);
            changeDir(new FileTransferChangeDirEvent(this, getPath()));
        } catch (Exception e) {
            try {
                // Restores the handle only; listeners already told of the new directory get no
                // second event.
                handle.setCurrentPath(previous);
            } catch (IOException ignore) {
            }
            throw new WebDavTransferException(e.getMessage());
        }
    }

    /**
     * Maps the handle's absolute current path back to a root-relative one. For example, with
     * remoteRoot "/dav" (length 4), a handle path of "/dav/a/" is cut to "/a/" before the end and
     * start are normalised with the constants.
     */
    public String getPath() {
        String path = handle.getCurrentPath();
        if (path.startsWith(remoteRoot)) {
            path = path.substring(remoteRoot.length());
        }
        if (!path.endsWith(EMPTY_A)) {
            path += EMPTY_B;
        }
        if (!path.startsWith(EMPTY_C)) {
            path = EMPTY_C + path;
        }
        return path;
    }

    /**
     * The pattern is compiled before any network call, so a bad pattern fails fast. The matcher
     * sees each resource's full path, not the short name kept in the resulting item. The result is
     * a fresh Vector, so later changes on the server do not alter the returned Enumeration.
     * Failures are wrapped with their cause.
     */
    public Enumeration list(String regex) throws WebDavTransferException {
        RegexMatcher matcher = createMatcher(regex);
        Vector result = new Vector();
        try {
            for (RemoteFileHandle resource : handle.listResources()) {
                if (matcher.matches(resource.getPath())) {
                    result.addElement(toFileTransferItem(resource));
                }
            }
            return result.elements();
        } catch (Exception e) {
            throw new WebDavTransferException(e);
        }
    }

    public Enumeration list() throws WebDavTransferException {
        // Passes the constant as the pattern; createMatcher decides from Strings.hasText whether
        // it is compiled or replaced by a match-all matcher.
        return list(EMPTY_A);
    }

    public String listText() throws WebDavTransferException {
        return listText(EMPTY_A);
    }

    /**
     * listDetails yields one String[] per entry, and the last field is taken as the name to filter
     * on. Matching rows are joined with messages[20] between fields, each followed by
     * messages[14]. An empty listing gives an empty string.
     */
    public String listText(String regex) throws WebDavTransferException {
        RegexMatcher matcher = createMatcher(regex);
        try {
            Vector data = handle.listDetails();
            StringBuffer buffer = new StringBuffer();
            for (Enumeration e = data.elements(); e.hasMoreElements(); ) {
                String[] fields = (String[]) e.nextElement();
                String name = fields[fields.length - 1];
                if (matcher.matches(name)) {
                    buffer.append(joinWithSeparator(fields)).
                            append(messages[14]);
                }
            }
            return buffer.toString();
        } catch (Exception e) {
            throw new WebDavTransferException(e);
        }
    }

    /**
     * Puts the separator only between items: three items give item, separator, item, separator,
     * item, which is two separators. An empty array gives an empty string.
     */
    private String joinWithSeparator(String[] items) {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) buffer.append(messages[20]);
            buffer.append(items[i]);
        }
        return buffer.toString();
    }

    /**
     * A pattern without text matches everything. Compile errors come back as
     * WebDavTransferException with the cause attached.
     */
    private RegexMatcher createMatcher(String regex) throws WebDavTransferException {
        try {
            return Strings.hasText(regex) ?
                    REGEX_FACTORY.compile(regex) : new MatchAllRegex();
        } catch (Exception e) {
            throw new WebDavTransferException(e);
        }
    }

    /**
     * Returns with no event when already at the root. Otherwise the parent is computed, set on the
     * handle and announced. Any failure is rethrown as a message-only WebDavTransferException.
     */
    public synchronized void goUp() throws WebDavTransferException {
        try {
            String current = getBasePath();
            String parent = null;
            if (current.equals(remoteRoot + EMPTY_A)) return;
            try {
                String trimmed = current;
                // Drops one trailing character so that the search below finds the separator before
                // the last component, not the trailing one.
                if (trimmed.endsWith(EMPTY_B)) {
                    trimmed = trimmed.substring(0, trimmed.length() - 1);
                }
                // If the separator sits at index 4 of a 10-character string, the parent is the
                // first 4 characters. If it is absent, lastIndexOf gives -1, substring throws, and
                // the fallback below runs.
                parent = trimmed.substring(0, trimmed.lastIndexOf(EMPTY_C));
            } catch (Exception ignore) {
                // Fallback: re-selects the current directory and takes the path from the handle's
                // URL as the parent.
                handle.setCurrentPath(current);
                parent = handle.getUrl().getPath();
            }
            if (!parent.endsWith(EMPTY_A)) {
                parent = parent + EMPTY_B;
            }
            handle.setCurrentPath(parent);
            changeDir(new FileTransferChangeDirEvent(this, getPath()));
        } catch (Exception e) {
            throw new WebDavTransferException(e.getMessage());
        }
    }

    public Object getSettings() {
        return null;
    }

    public void setModifiedDate(String path, Date date) throws WebDavTransferException {
        // Always fails; modification dates cannot be set through this client.
        throw new WebDavTransferException(messages[0]);
    }

    public Date getModifiedDate(String path) throws WebDavTransferException {
        // May change into the file's parent and record lastPath; the finally block changes back
        // even when the lookup fails.
        path = resolvePath(path);
        try {
            // The resolver looks up the absolute name built from the possibly changed base path
            // plus the bare file name. Only IOException is converted here; other exceptions pass
            // through.
            long lastModified = handle.getResolver().resolve(getBasePath() + path).getLastModified();
            return new Date(lastModified);
        } catch (IOException e) {
            throw new WebDavTransferException(e.getMessage());
        } finally {
            restoreLastPath();
        }
    }

    public void initKeyManagers(KeyStore keyStore, String password) throws WebDavTransferException {
        try {
            // password.toCharArray runs inside the try, so a null password comes back as a wrapped
            // NullPointerException.
            sslProvider.initKeyManagers(keyStore, password.toCharArray());
        } catch (Exception e) {
            throw new WebDavTransferException(e);
        }
    }

    public void initTrustManagers(KeyStore keyStore) throws WebDavTransferException {
        try {
            sslProvider.initTrustManagers(keyStore);
        } catch (Exception e) {
            throw new WebDavTransferException(e);
        }
    }

    private void restoreLastPath() throws WebDavTransferException {
        // Does nothing unless resolvePath recorded a directory. lastPath is root-relative, and
        // changeDirectory re-anchors it under remoteRoot.
        if (Strings.hasText(lastPath)) changeDirectory(lastPath);
    }

    /**
     * Splits a path that contains the separator into a directory to change into and a bare name to
     * return, recording the current path so the caller can come back. A path without the separator
     * is returned unchanged and nothing is recorded.
     */
    private String resolvePath(String path) throws WebDavTransferException {
        // Cleared first so that restoreLastPath undoes only a change made by this call.
        lastPath = EMPTY_A;
        String res = path;
        if (hasPathSeparator(path)) {
            if (isUnderCurrent(path)) {
                lastPath = getPath();
                // The directory is the text before the last EMPTY_A and the name is the text after
                // the last EMPTY_B. For example, a match at index 3 gives the directory from
                // characters 0 to 2 and the name from character 4 on.
                String dir = path.substring(0, path.lastIndexOf(EMPTY_A));
                res = path.substring(path.lastIndexOf(EMPTY_B) + 1);
                changeDirectory(dir);
                return res;
            }
            // Drops the first two characters when the path starts with messages[13]. The isEmpty
            // guard matters because startsWith with an empty prefix is true for every string.
            if (!messages[13].isEmpty() && path.startsWith(messages[13])) path = path.substring(2);
            // Requires the separator after position 0. Such a path is then treated as relative and
            // appended to the current root-relative path.
            if (path.indexOf(EMPTY_C) > 0) {
                String dir = path.substring(0, path.lastIndexOf(EMPTY_A));
                res = path.substring(path.lastIndexOf(EMPTY_B) + 1);
                lastPath = getPath();
                changeDirectory(lastPath + dir);
                return res;
            }
            return path;
        }
        return res;
    }

    private boolean hasPathSeparator(String path) {
        return path.indexOf(EMPTY_A) >= 0;
    }

    private boolean isUnderCurrent(String path) {
        // True when the current path occurs at the start of the argument or not at all (indexOf
        // returns -1), and the argument lacks the messages[13] prefix.
        return path.indexOf(getPath()) <= 0 && !path.startsWith(messages[13]);
    }

    public long getSize(String path) throws WebDavTransferException {
        try {
            // Uses the same resolve-then-restore sequence as getModifiedDate, but here every
            // exception is converted and the content length is returned.
            path = resolvePath(path);
            return handle.getResolver().resolve(getBasePath() + path).getContentLength();
        } catch (Exception e) {
            throw new WebDavTransferException(e.getMessage());
        } finally {
            restoreLastPath();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public InputStream getInputStream(String path, long offset) throws WebDavTransferException {
        try {
            // The path is not passed through resolvePath, so it must name an entry in the current
            // directory. The offset is forwarded to the handle as is.
            return handle.getStream(getBasePath() + path, offset);
        } catch (Exception e) {
            throw new WebDavTransferException(EMPTY_A, e);
        }
    }

    public void setLocalDir(File file) {
        // Rejects anything that is not an existing directory. A null argument fails with
        // NullPointerException before the check message is built.
        Checks.isTrue(file.exists() && file.isDirectory(), messages[4] + file.toString());
        localDir = file;
    }

    public File getLocalDir() {
        // The first access without setLocalDir falls back to the process working directory.
        if (localDir == null) {
            resetLocalDir();
        }
        return localDir;
    }

    public Enumeration walkLocal() {
        // The walked entries are File objects; uploadDir relies on that when it casts them.
        return new FileWalker(getLocalDir().toString(), EMPTY_A, false, true, false);
    }

    public int getPort() {
        return 0;
    }

    public Enumeration listChildren() throws WebDavTransferException {
        return listChildren(EMPTY_A);
    }

    public Enumeration listChildren(String path) throws WebDavTransferException {
        // Listing children by path is not supported.
        throw new WebDavTransferException(messages[15]);
    }

    /**
     * The caller writes into the returned pipe end, and a daemon StreamUploadThread reads the
     * other end and uploads it to fullName. The writer blocks once the pipe buffer is full until
     * the uploader reads. The caller must close the stream so the reader sees end of input. The
     * target name is fixed now, so later directory changes do not move it. The append flag is not
     * consulted.
     */
    public OutputStream openOutputStream(String name, long offset, boolean append) throws WebDavTransferException {
        try {
            String fullName = getBasePath() + name;
            PipedOutputStream result = new PipedOutputStream();
            PipedInputStream in = new PipedInputStream(result);

            Thread uploader = new StreamUploadThread(this, fullName, in, offset);
            // Daemon, so an unfinished upload does not keep the JVM alive on exit.
            uploader.setDaemon(true);
            uploader.start();
            return result;
        } catch (IOException e) {
            throw new WebDavTransferException(EMPTY_A, e);
        }
    }

    public void setResume(boolean resume) {
    }

    public boolean supportsResume() {
        return false;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPassword() {
        return password;
    }

    public void setBufferSize(int size) {
    }

    public int getBufferSize() {
        return 0;
    }

    public void setPermissions(String s, String s1) {
    }

    public void setOwner(String s, int i) {
    }

    public void setGroup(String group) {
    }

    public void flush() {
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUsername() {
        return username;
    }

    public void setCharset(String charset) {
    }

    public String getServerInfo() {
        throw new UnsupportedOperationException(messages[8]);
    }

    public void addListener(FileTransferListener fileTransferListener) {
        // Duplicates are allowed: a listener added twice receives each event twice.
        listeners.addElement(fileTransferListener);
    }

    /**
     * Fan-out pattern shared by all the dispatch methods below. A listener that throws stops
     * delivery to the rest and the exception reaches the caller; in changeDirectory, for instance,
     * that triggers the rollback.
     */
    public void changeDir(FileTransferChangeDirEvent fileTransferChangeDirEvent) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FileTransferListener l = (FileTransferListener) it.next();
            if (l != null) l.changeDir(fileTransferChangeDirEvent);
        }
    }

    public void commandSent(FileTransferCommandEvent commandEvent) {

    }

    /**
     * Order matters. The SSL provider is told first so that the handle is built with its setup.
     * remoteRoot must be read before any path call. The progress listener is registered before
     * listeners learn of the connection. On failure onClose balances onOpen and only the message
     * is rethrown.
     */
    public void connect() throws WebDavTransferException {
        try {
            sslProvider.onOpen(url);
            handle = createHandle();
            connected = true;
            remoteRoot = handle.getUrl().getPath();
            if (passive) handle.setDebug(3);
            handle.addProgressListener(this);
            connected(new FileTransferConnectedEvent(this, url));
        } catch (Exception e) {
            sslProvider.onClose(url);
            throw new WebDavTransferException(e.getMessage());
        }
    }

    public void connected(FileTransferConnectedEvent fileTransferConnectedEvent) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FileTransferListener l = (FileTransferListener) it.next();
            if (l != null) l.connected(fileTransferConnectedEvent);
        }
    }

    public void createDir(FileTransferCreateDirEvent fileTransferCreateDirEvent) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FileTransferListener l = (FileTransferListener) it.next();
            if (l != null) l.createDir(fileTransferCreateDirEvent);
        }
    }

    public void deleteDir(FileTransferDeleteDirEvent fileTransferDeleteDirEvent) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FileTransferListener l = (FileTransferListener) it.next();
            if (l != null) l.deleteDir(fileTransferDeleteDirEvent);
        }
    }

    public void removeDir(String pathname) throws WebDavTransferException {
        removeDir(pathname, false);
    }

    /**
     * Deletes through removeRecursive, then reports the directory with the current path; no event
     * is sent if removal throws.
     */
    public void removeDir(String dir, boolean onlyIfEmpty) throws WebDavTransferException {
        removeRecursive(dir, onlyIfEmpty);
        deleteDir(new FileTransferDeleteDirEvent(this, dir, getPath()));
    }

    public void deleteFile(FileTransferDeleteFileEvent fileTransferDeleteFileEvent) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FileTransferListener l = (FileTransferListener) it.next();
            if (l != null) l.deleteFile(fileTransferDeleteFileEvent);
        }
    }

    public synchronized void removeFile(String name) throws WebDavTransferException {
        try {
            // A false return from delete becomes an exception prefixed with messages[7]. The event
            // below is sent only on success, and every failure is rethrown as a message-only
            // WebDavTransferException.
            if (!handle.delete(getBasePath() + name)) {
                throw new Exception(messages[7] + name);
            }
            deleteFile(new FileTransferDeleteFileEvent(this, name, getPath()));
        } catch (Exception e) {
            throw new WebDavTransferException(e.getMessage());
        }
    }

    public void disconnect() throws WebDavTransferException {
        try {
            // Cleared first, so a concurrent cancel() no longer calls abort on a handle being
            // closed.
            connected = false;
            // Without a handle there is nothing to close, but the finally block still tells the
            // SSL provider.
            if (handle == null) return;
            handle.close();
            handle.removeProgressListener(this);
            disconnected(new FileTransferDisconnectedEvent(this, url));
        } catch (Exception e) {
            throw new WebDavTransferException(e.getMessage());
        } finally {
            sslProvider.onClose(url);
        }
    }

    public void disconnected(FileTransferDisconnectedEvent fileTransferDisconnectedEvent) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FileTransferListener l = (FileTransferListener) it.next();
            if (l != null) l.disconnected(fileTransferDisconnectedEvent);
        }
    }

    public void download(FileTransferDownloadEvent fileTransferDownloadEvent) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FileTransferListener l = (FileTransferListener) it.next();
            if (l != null) l.download(fileTransferDownloadEvent);
        }
    }

    public File downloadFile(String pathname) throws WebDavTransferException {
        // Uses the same name locally, relative to localDir, and remotely, relative to the current
        // directory.
        return downloadFile(pathname, pathname);
    }

    /**
     * Parent directories of the local file are created before the request. The finally block
     * reports the outcome either way, with the local file length and the elapsed milliseconds; for
     * example, a start at 1000 ms and an end at 1250 ms reports 250. On error the partial local
     * file is deleted.
     */
    public synchronized File downloadFile(String pathname, String remotePath) throws WebDavTransferException {
        File file = new File(getLocalDir(), pathname);
        boolean error = false;
        ensureParentDir(file);
        long startTime = System.currentTimeMillis();
        try {
            if (!handle.getFile(getBasePath() + remotePath, file))
                throw new Exception(messages[16] + remotePath);
            return file;
        } catch (Exception e) {
            error = true;
            throw new WebDavTransferException(e.getMessage());
        } finally {
            download(new FileTransferDownloadEvent(this, pathname, getPath() + remotePath,
                    file.length(), System.currentTimeMillis() - startTime, error));
            if (error) file.delete();
        }
    }

    public void downloadToStream(OutputStream os, String pathname) throws WebDavTransferException {
        // Downloading into a caller's stream is not supported.
        throw new WebDavTransferException(messages[3]);
    }

    /**
     * Changes the remote directory into pathname and, unless the base name equals messages[6],
     * points localDir at a matching local subdirectory created on demand. Then it downloads the
     * files and recurses into subdirectories other than dot entries. The listing is taken once
     * before the loop. Cancellation ends the loop, and the finally block restores both
     * directories.
     */
    public void downloadDir(String pathname) throws WebDavTransferException {
        String previous = getBasePath();
        changeDirectory(getBasePath() + pathname);
        File previousDir = getLocalDir();
        try {
            String basename = baseName(pathname);
            if (!basename.equals(messages[6])) {
                setLocalDir(localFile(basename));
            }
            Enumeration e = list();
            while (e.hasMoreElements()) {
                if (isCancelled()) break;
                FileTransferItem item = (FileTransferItem) e.nextElement();
                if (!item.isDirectory()) {
                    // localName rejects a remote name whose local target would resolve outside
                    // localDir.
                    downloadFile(localName(item.getFilename()));
                    continue;
                }
                if (!isDotEntry(item)) {
                    downloadDir(localName(item.getFilename()));
                }
            }
        } finally {
            changeDirectory(previous);
            setLocalDir(previousDir);
        }
    }

    /**
     * The remote file list and the local directory tree are built once, before any attempt.
     * downloadFiles removes each entry only after it succeeds, so after a reconnect the next
     * attempt continues with the files not yet fetched. With retryCount 2 the trace is: attempt 1
     * fails and the count drops to 1, attempt 2 fails and it drops to 0, and a third failure
     * throws, so there are three attempts in all. Directories are restored only on success.
     */
    public void downloadDirRetry(String dir, int retryCount, boolean overwrite) throws WebDavTransferException {

        String previous = getPath();
        changeDirectory(dir);
        File previousDir = getLocalDir();
        String basename = baseName(dir);
        if (!basename.equals(messages[6])) {
            setLocalDir(localFile(basename));
        }
        Vector filesVector = collectRemoteFiles(dir);
        prepareLocalPaths(collectRemotePaths(dir), new File(dir));
        String path = getPath();
        File dirToRetry = getLocalDir();
        boolean success = false;
        do {
            try {
                downloadFiles(path, dirToRetry, overwrite, filesVector);
                success = true;
            } catch (Exception e) {
                if (retryCount == 0) throw new WebDavTransferException(e.getMessage());
                // A reconnect resets the handle to the root, which is why downloadFiles changes
                // back to path before each file.
                disconnect();
                connect();
            }
        } while (retryCount-- > 0 && !success);

        if (success) {
            changeDirectory(previous);
            setLocalDir(previousDir);
        }
    }


    /**
     * Each file starts from the saved remote path and local directory, so the relative parent from
     * LocalPaths.relativeParent resolves from the top. Entries are consumed from the front of the
     * shared Vector, which is what lets a retry resume. Cancellation returns with the remaining
     * entries still queued.
     */
    private void downloadFiles(String path, File dirToRetry, boolean overwrite, Vector filesVector)
            throws IOException, WebDavTransferException {
        File root = new File(path);
        while (filesVector.size() > 0) {
            if (isCancelled()) return;
            changeDirectory(path);
            setLocalDir(dirToRetry);
            String nextFile = (String) filesVector.elementAt(0);
            File nextF = new File(nextFile);
            String relative = LocalPaths.relativeParent(root, nextF);
            if (relative != null && !relative.equals(EMPTY_A)) {
                changeDirectory(relative);
                setLocalDir(localFile(localName(relative)));
            }
            downloadFile(localName(nextF.getName()));
            // Removed only after downloadFile returns, so a file that throws stays first in line
            // for the next attempt.
            filesVector.remove(0);
        }
    }

    /**
     * Creates a local directory, via localFile, for each remote path taken relative to root; blank
     * relative paths are skipped. IOException from path computation is rethrown as
     * WebDavTransferException.
     */
    private void prepareLocalPaths(Vector files, File root) throws WebDavTransferException {
        for (Enumeration e = files.elements(); e.hasMoreElements(); ) {
            String nextFile = (String) e.nextElement();
            File nextF = new File(nextFile);
            String relative = null;
            try {
                relative = LocalPaths.relativePath(root, nextF, false);
                if (Strings.hasText(relative)) {
                    localFile(localName(relative));
                }
            } catch (IOException e1) {
                throw new WebDavTransferException(e1.getMessage());
            }
        }
    }

    /**
     * Depth-first list of absolute paths of non-directory entries; directories are descended, not
     * listed. listFiles returns null for a path that is not a readable directory, so root must be
     * one.
     */
    private Vector collectFiles(File root) {
        Vector res = new Vector();
        File[] files = root.listFiles();
        for (int i = 0; i < files.length; i++) {
            File current = files[i];
            if (current.isDirectory()) {
                res.addAll(collectFiles(current));
            } else {
                res.add(current.getAbsolutePath());
            }
        }
        return res;
    }

    /**
     * Collects only empty leaf directories, recursing into non-empty ones. That is enough for
     * prepareLocalPaths, because localFile creates the missing parents of each leaf. The remote
     * current directory is restored after each descent.
     */
    private Vector collectRemotePaths(String path) throws WebDavTransferException {
        Vector result = new Vector();
        if (!path.endsWith(EMPTY_A) && !path.endsWith(EMPTY_B)) path += EMPTY_B;
        for (Enumeration e = list(); e.hasMoreElements(); ) {
            FileTransferItem item = (FileTransferItem) e.nextElement();
            if (!item.isDirectory() || isDotEntry(item)) continue;
            if (isEmptyDir(item.getFilename())) {
                result.add(path + item.getFilename());
                continue;
            }
            String previous = getPath();
            changeDirectory(item.getFilename());
            result.addAll(collectRemotePaths(path + item.getFilename()));
            changeDirectory(previous);
        }
        return result;
    }

    /**
     * Records each file as the current root-relative path followed by its name, recursing into
     * non-dot subdirectories and returning to the previous directory afterwards. The prefix is
     * read from getPath() at each level, after the change into the child.
     */
    private Vector collectRemoteFiles(String path) throws WebDavTransferException {
        Vector result = new Vector();
        path = getPath();
        if (!path.endsWith(EMPTY_A) && !path.endsWith(EMPTY_A)) path += EMPTY_B;
        for (Enumeration e = list(); e.hasMoreElements(); ) {
            FileTransferItem item = (FileTransferItem) e.nextElement();
            if (item.isDirectory()) {
                if (isDotEntry(item)) continue;
                String previous = getPath();
                changeDirectory(item.getFilename());
                result.addAll(collectRemoteFiles(path));
                changeDirectory(previous);
                continue;
            }
            result.add(path + item.getFilename());
        }
        return result;
    }

    public void cancel() {
        // The flag is set before the abort so that loops stop even if the abort does not interrupt
        // them; the in-flight handle call is aborted only while connected.
        cancelled = true;
        if (connected) handle.abort();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void createDir(String name) throws WebDavTransferException {
        // Rejects names with the separator after position 0, so this creates one level. createDirs
        // handles nested paths.
        if (name.indexOf(EMPTY_A) > 0)
            throw new WebDavTransferException(messages[9]);
        try {
            // A false return becomes an exception prefixed with messages[10]; the event is sent
            // only on success.
            if (!handle.makeCollection(getBasePath() + name)) {
                throw new Exception(messages[10] + name);
            }
            createDir(new FileTransferCreateDirEvent(this, name, getPath()));
        } catch (Exception e) {
            throw new WebDavTransferException(e.getMessage());
        }
    }

    /**
     * Strips the current base path if the argument begins with it, then walks one component at a
     * time. For each one it tries to enter the directory and creates it when that fails.
     * StringTokenizer treats each character of the delimiter string as a delimiter and skips empty
     * tokens. Ends back in the starting directory.
     */
    public void createDirs(String path) throws WebDavTransferException {
        String previous = getBasePath();
        if (path.indexOf(previous) == 0) {
            path = path.substring(previous.length());
        }
        StringTokenizer tokenizer = new StringTokenizer(path, EMPTY_A);
        while (tokenizer.hasMoreElements()) {
            String dirname = (String) tokenizer.nextElement();
            String current = getBasePath();
            try {
                changeDirectory(getBasePath() + dirname + EMPTY_B);
            } catch (WebDavTransferException ignore) {
                // Returns to the directory that was current before the failed attempt, so
                // createDir makes the child in the right place.
                changeDirectory(current);
                createDir(dirname);
                changeDirectory(getBasePath() + dirname);
            }
        }
        changeDirectory(previous);
    }

    /**
     * Makes the result a directory; mkdir failure is not reported, and the File is returned either
     * way.
     */
    public File localFile(String pathname) {
        File res = new File(getLocalDir(), pathname);
        ensureParentDir(res);
        if (!res.exists()) res.mkdir();
        return res;
    }

    public void downloadAll(Enumeration enumeration) throws WebDavTransferException {
        while (enumeration.hasMoreElements()) {
            if (isCancelled()) break;
            // The element's toString() is used as the name, so any object type is accepted; names
            // are relative to both current directories.
            String name = enumeration.nextElement().toString();
            if (name != null) {
                downloadFile(name);
            }
        }
    }

    /**
     * Downloads only plain files whose short name matches; directories are skipped even when they
     * match.
     */
    public synchronized void downloadMatching(String pattern) throws WebDavTransferException {
        RegexMatcher matcher = createMatcher(pattern);
        for (Enumeration enumeration = list(); enumeration.hasMoreElements(); ) {
            if (isCancelled()) break;
            FileTransferItem item = (FileTransferItem) enumeration.nextElement();
            String name = item.getFilename();
            if (!item.isDirectory() && matcher.matches(name)) {
                downloadFile(localName(name));
            }
        }

    }

    /**
     * Compares canonical paths, so ".." and symbolic links are resolved first. The trailing
     * separator on the prefix keeps a sibling such as /tmp/in2 from passing for base /tmp/in. For
     * example, "../x" under /tmp/in becomes /tmp/x and is rejected. A name resolving to the base
     * itself is rejected too, since "/tmp/in" does not start with "/tmp/in/".
     */
    private String localName(String name) throws WebDavTransferException {
        try {
            String base = getLocalDir().getCanonicalPath();
            String target = new File(base, name).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (target.startsWith(prefix)) {
                return name;
            }
        } catch (IOException e) {
            throw new WebDavTransferException(e.getMessage());
        }
        throw new WebDavTransferException("Invalid local file name: " + name);
    }

    public void uploadAll(Enumeration enumeration) throws WebDavTransferException {
        while (enumeration.hasMoreElements()) {
            if (isCancelled()) break;
            // Elements are cast to String, so a non-String element throws ClassCastException.
            String name = (String) enumeration.nextElement();
            if (name != null) {
                uploadFile(name);
            }
        }
    }

    public synchronized void uploadMatching(String pattern) throws WebDavTransferException {
        RegexMatcher matcher = createMatcher(pattern);
        // Matching directories are passed to uploadFile, which sends them through uploadDir, so
        // they are uploaded recursively.
        File[] files = getLocalDir().listFiles();
        for (int i = 0; i < files.length; i++) {
            if (isCancelled()) break;
            if (matcher.matches(files[i].getName())) {
                uploadFile(files[i]);
            }
        }
    }

    public void progress(FileTransferProgressEvent event) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            FileTransferListener listener = (FileTransferListener) iterator.next();
            if (listener != null) {
                listener.progress(event);
            }
        }
    }

    /**
     * Bridges the handle's progress callbacks to this client's listeners, keeping the remote
     * event's source and filename and attaching the current root-relative path.
     */
    public void handleProgress(RemoteProgress event) {
        progress(new FileTransferProgressEvent(event.getSource(), event.getFilename(), getPath(),
                0, event.getBytes(), event.getTotal()));
    }

    public void removeListener(FileTransferListener fileTransferListener) {
        // Vector.removeElement removes only the first occurrence, so a listener added twice stays
        // registered once.
        listeners.removeElement(fileTransferListener);
    }

    public void renameFile(FileTransferRenameFileEvent fileTransferRenameFileEvent) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FileTransferListener l = (FileTransferListener) it.next();
            if (l != null) l.renameFile(fileTransferRenameFileEvent);
        }
    }

    /**
     * Looks in the current listing for the entry whose path equals the absolute source. If it is a
     * collection, both names get EMPTY_A appended before the move. A failed move, like every other
     * failure here, is rethrown as a message-only WebDavTransferException.
     */
    public synchronized void rename(String from, String to) throws WebDavTransferException {
        String rOldFile = getBasePath() + from;
        String rNewFile = getBasePath() + to;
        try {
            RemoteFileHandle[] handles = handle.listResources();
            for (int i = 0, n = handles.length; i < n; i++) {
                RemoteFileHandle fh = handles[i];
                if (!fh.getPath().equals(rOldFile)) continue;
                if (fh.isCollection()) {
                    rOldFile += EMPTY_A;
                    rNewFile += EMPTY_A;
                }
                break;
            }
            boolean ok = handle.move(rOldFile, rNewFile);
            if (ok) {
                renameFile(new FileTransferRenameFileEvent(this, from, to, getPath()));
            } else {
                throw new WebDavTransferException(messages[12] + from);
            }
        } catch (Exception e) {
            throw new WebDavTransferException(e.getMessage());
        }
    }

    public void resetCancel() {
        cancelled = false;
    }

    public void responseReceived(FileTransferResponseEvent fileTransferResponseEvent) {

    }

    public void resumeDownload(String name, long offset) throws WebDavTransferException {
        resumeDownload(name, name, offset);
    }

    /**
     * The size comes first, from getSize. The range is offset to size - 1 inclusive; for example,
     * size 1000 and offset 400 request bytes 400 to 999, which is 600 bytes. The event reports the
     * full remote size either way. On error the local file is deleted only when it is empty, so
     * data from earlier passes is kept for another attempt.
     */
    public void resumeDownload(String pathname, String remotePath, long offset) throws WebDavTransferException {
        boolean error = false;
        File file = new File(getLocalDir(), pathname);
        long size = getSize(remotePath);
        long startTime = System.currentTimeMillis();
        try {
            // an offset past the end leaves nothing to transfer
            if (offset <= size - 1 && !handle.getRange(getBasePath() + remotePath, file, offset, size - 1, size))
                throw new Exception(messages[16] + remotePath);
        } catch (Exception e) {
            error = true;
            throw new WebDavTransferException(e.getMessage());
        } finally {
            download(new FileTransferDownloadEvent(this, pathname, getPath() + remotePath,
                    size, System.currentTimeMillis() - startTime, error));
            if (error && file.length() == 0) file.delete();
        }
    }

    /**
     * Here size is the last byte index. A 1000-byte file gives 999, so offset 1000 returns with no
     * request and no event, while offset 400 sends bytes 400 to 999 with a total of 1000. The
     * remote name is the local file's name in the current directory. A failed upload is reported
     * with length -1.
     */
    public void resumeUpload(File file, long offset) throws WebDavTransferException {
        boolean error = false;
        String pathname = file.getName();
        long size = file.length() - 1;
        if (offset > size) return;
        long startTime = System.currentTimeMillis();
        try {
            if (!handle.putRange(getBasePath() + pathname, file, offset, size, file.length()))
                throw new Exception(messages[5] + file.getName());
        } catch (Exception e) {
            error = true;
            throw new WebDavTransferException(e.getMessage());
        } finally {
            upload(new FileTransferUploadEvent(this, file.getName(), getPath() + pathname,
                    error ? -1 : file.length(), System.currentTimeMillis() - startTime));
        }
    }

    public void resumeUpload(String pathname, long offset) throws WebDavTransferException {
        // The path resolves against the process working directory, unlike uploadFile(String),
        // which resolves against localDir.
        resumeUpload(new File(pathname), offset);
    }

    public void upload(FileTransferUploadEvent fileTransferUploadEvent) {
        for (Iterator it = listeners.iterator(); it.hasNext(); ) {
            FileTransferListener l = (FileTransferListener) it.next();
            if (l != null) l.upload(fileTransferUploadEvent);
        }
    }

    /**
     * A false return becomes an exception with messages[11]. The event reports bytes.length, or -1
     * on error, and carries the current directory without the name.
     */
    public void uploadBytes(byte[] bytes, String name) throws WebDavTransferException {
        boolean error = false;
        long startTime = System.currentTimeMillis();
        try {
            if (!handle.putBytes(getBasePath() + name, bytes)) throw new Exception(messages[11]);
        } catch (Exception e) {
            error = true;
            throw new WebDavTransferException(e.getMessage());
        } finally {
            upload(new FileTransferUploadEvent(this, name, getPath(),
                    error ? -1 : bytes.length, System.currentTimeMillis() - startTime));
        }
    }

    public void uploadBytes(byte[] bytes, String name, boolean overwrite) throws WebDavTransferException {
        // The overwrite flag is not consulted; this behaves like the two-argument form.
        uploadBytes(bytes, name);
    }

    public synchronized void uploadFile(File file) throws WebDavTransferException {
        uploadFile(file, false);
    }

    public synchronized void uploadFile(String pathname) throws WebDavTransferException {
        uploadFile(pathname, false);
    }

    public synchronized void uploadFile(String pathname, boolean overwrite) throws WebDavTransferException {
        uploadFile(pathname, pathname, overwrite);
    }

    public void uploadFile(String pathname, String remotePath) throws WebDavTransferException {
        uploadFile(pathname, remotePath, false);
    }


    public synchronized void uploadFile(String pathname, String remotePath, boolean overwrite) throws WebDavTransferException {
        // The local name resolves against localDir, and the remote name against the current
        // directory.
        uploadFile(new File(getLocalDir(), pathname), remotePath, overwrite);
    }

    public synchronized void uploadFile(File file, boolean overwrite) throws WebDavTransferException {
        uploadFile(file, file.getName(), overwrite);
    }

    public synchronized void uploadFile(File file, String remotePath) throws WebDavTransferException {
        uploadFile(file, remotePath, false);
    }

    public synchronized void uploadFile(File file, String remotePath, boolean overwrite) throws WebDavTransferException {
        boolean error = false;
        // Directories go to uploadDir, which uses the directory's own name remotely; remotePath is
        // not used on that branch.
        if (file.isDirectory()) {
            uploadDir(file);
            return;
        }
        long startTime = System.currentTimeMillis();
        try {
            // A false return from putFile becomes an exception prefixed with messages[5]. The
            // finally block reports the file length, or -1 on error, and the elapsed time.
            if (!handle.putFile(getBasePath() + remotePath, file))
                throw new Exception(messages[5] + file.getName());
        } catch (Exception e) {
            error = true;
            throw new WebDavTransferException(e.getMessage());
        } finally {
            upload(new FileTransferUploadEvent(this, file.getName(), getPath() + remotePath,
                    error ? -1 : file.length(), System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Without a temporary name the file is uploaded directly. Otherwise it goes up under the entry
     * name joined with tempName, and the existing target is then deleted, with failure ignored,
     * for example when there is none. Last, the upload is renamed to the real name, so the target
     * name appears only after the full content is on the server. If cancelled during the upload,
     * the temporary file stays and no rename happens.
     */
    public void uploadEntry(String tempName, File entry) throws WebDavTransferException {
        if (!Strings.hasText(tempName)) {
            uploadFile(entry, false);
            return;
        }
        String src = tempName.startsWith(EMPTY_A) ?
                entry.getName() + tempName : entry.getName() + EMPTY_B + tempName;
        uploadFile(entry, src);
        if (!isCancelled()) {
            String dst = entry.getName();
            try {
                removeFile(dst);
            } catch (WebDavTransferException ignore) {
            }
            rename(src, dst);
        }
    }


    public void uploadDir(File pathname) throws WebDavTransferException {
        uploadDir(pathname, null);
    }

    /**
     * Creating the remote directory may fail, for example because it already exists, and that is
     * ignored. The method then enters the directory, points localDir at the local one, and walks
     * it: files go through uploadEntry and non-dot subdirectories recurse. The finally block
     * restores both directories even on error or cancellation.
     */
    public void uploadDir(File pathname, String tempName) throws WebDavTransferException {
        Checks.isTrue(pathname.exists() && pathname.isDirectory(),
                messages[4] + pathname.getAbsolutePath());
        try {
            createDir(pathname.getName());
        } catch (WebDavTransferException ignore) {
        }
        String previous = getBasePath();
        File previousDir = getLocalDir();
        try {
            changeDirectory(getBasePath() + pathname.getName() + EMPTY_B);
            setLocalDir(pathname);
            for (Enumeration e = walkLocal(); e.hasMoreElements(); ) {
                if (isCancelled()) break;
                File entry = (File) e.nextElement();
                if (entry.isFile()) {
                    uploadEntry(tempName, entry);
                    continue;
                }
                if (!isDotEntry(entry)) {
                    uploadDir(entry, tempName);
                }
            }
        } finally {
            changeDirectory(previous);
            setLocalDir(previousDir);
        }
    }

    /**
     * The full remote directory tree is created once before any attempt. Unlike the download
     * counterpart, the path list is not consumed, so each retry uploads every file again. The
     * attempt count works the same way: retries + 1 attempts before the last failure is thrown.
     * Directories are restored only on success.
     */
    public void uploadDirRetry(File root, int retries, boolean overwrite, String tempName)
            throws WebDavTransferException {
        Checks.isTrue(root.exists() && root.isDirectory(),
                messages[4] + root.getAbsolutePath());
        try {
            createDir(root.getName());
        } catch (WebDavTransferException ignore) {
        }
        String previous = getPath();
        changeDirectory(root.getName());
        File previousDir = getLocalDir();
        setLocalDir(root);
        Vector paths = collectFiles(root);
        String path = getPath();
        boolean success = false;
        mkdirRemote(LocalPaths.collectDirectories(root), root);
        do {
            try {
                uploadFiles(paths, path, root, tempName, overwrite);
                success = true;
            } catch (Exception e) {
                if (retries == 0) {
                    throw new WebDavTransferException(e.getMessage());
                }
                disconnect();
                connect();
            }
        } while (retries-- > 0 && !success);
        if (success) {
            changeDirectory(previous);
            setLocalDir(previousDir);
        }
    }

    /**
     * Each file starts from remoteDir. The first time a relative parent is seen,
     * mkdirRemoteRelative creates the chain and ends inside it; later files in the same parent
     * only change into it. The seen-set is local to the call, so a retry recreates directories,
     * and createDir failures there are ignored. Cancellation returns at once.
     */
    private void uploadFiles(Vector paths, String remoteDir, File localBase, String tempName, boolean overwrite) throws WebDavTransferException, IOException {
        Vector filesPathsUploaded = new Vector();
        for (Iterator i = paths.iterator(); i.hasNext(); ) {
            if (isCancelled()) return;
            String filePath = (String) i.next();
            File file = new File(filePath);
            changeDirectory(remoteDir);
            String relative = LocalPaths.relativeParent(localBase, file);
            if (Strings.hasText(relative)) {
                if (addUnique(filesPathsUploaded, relative)) {
                    mkdirRemoteRelative(relative);
                } else {
                    changeDirectory(relative);
                }
            }
            if (file.isFile()) {
                uploadEntry(tempName, file);
            }
        }
    }

    /**
     * Returns false when a path with the same name and the same parent is already recorded;
     * otherwise it records the path and returns true. For example, after "a/b", another "a/b"
     * gives false, while "c/b" matches by name but has parent "c", so it is added. A recorded
     * entry without a parent is skipped when the candidate has one.
     */
    private boolean addUnique(Vector filesPathsUploaded, String path) {
        File file = new File(path);
        String parent = file.getParent();
        for (Iterator i = filesPathsUploaded.iterator(); i.hasNext(); ) {
            File uploadedFile = new File((String) i.next());
            String uploadedParent = uploadedFile.getParent();
            if (file.getName().equals(uploadedFile.getName())) {
                if (uploadedParent == null && parent == null) return false;
                if (uploadedParent == null) continue;
                if (uploadedParent.equals(parent)) return false;
            }
        }
        filesPathsUploaded.add(path);
        return true;
    }

    /**
     * The relative path is computed against localBase for each directory and its chain created.
     * Returning to the starting directory after each one means the next relative path is again
     * resolved from the top. IOException from the path computation is rethrown as
     * WebDavTransferException.
     */
    private void mkdirRemote(Vector paths, File localBase) throws WebDavTransferException {
        try {
            Enumeration e = paths.elements();
            String previous = getPath();
            if (!previous.endsWith(EMPTY_A) && !previous.endsWith(EMPTY_A)) previous += EMPTY_B;
            while (e.hasMoreElements()) {
                String directory = (String) e.nextElement();
                String relative = LocalPaths.relativePath(localBase, new File(directory), false);
                mkdirRemoteRelative(relative);
                changeDirectory(previous);
            }
        } catch (IOException e) {
            throw new WebDavTransferException(e.getMessage());
        }
    }

    /**
     * Recurses on the parent first, so outer directories are created before inner ones. For
     * "a/b/c" the calls create and enter a, then b, then c, leaving c as the current directory.
     * Components are split by java.io.File, so the platform separator applies. createDir failures,
     * for example for an existing directory, are ignored.
     */
    private void mkdirRemoteRelative(String relativePath) throws WebDavTransferException {
        File relative = new File(relativePath);
        String parentPath = relative.getParent();
        if (parentPath != null) mkdirRemoteRelative(relative.getParent());
        String name = relative.getName();
        try {
            createDir(name);
        } catch (WebDavTransferException ignore) {
        }
        changeDirectory(name);
    }

    private static boolean matchesRegex(String name, String regex) throws WebDavTransferException {
        try {
            // Uses find(), so the pattern may match anywhere in the name. It is compiled anew on
            // each call, and an invalid or null pattern is rethrown as WebDavTransferException.
            return Pattern.compile(regex).matcher(name).find();
        } catch (Exception e) {
            throw new WebDavTransferException(e.getMessage());
        }
    }

    /**
     * Matching directories go to removeDir, which deletes them with their contents; files go to
     * removeFile. The listing is taken once before anything is deleted.
     */
    public synchronized void removeMatching(String pattern) throws WebDavTransferException {
        for (Enumeration enumeration = list(); enumeration.hasMoreElements(); ) {
            if (isCancelled()) {
                break;
            }
            FileTransferItem item = (FileTransferItem) enumeration.nextElement();
            String name = item.getFilename();
            if (matchesRegex(name, pattern)) {
                if (item.isDirectory()) {
                    removeDir(name);
                } else {
                    removeFile(name);
                }
            }
        }
    }

    public String uploadFromPath(String path) throws WebDavTransferException {
        return uploadFromFile(new File(path));
    }

    /**
     * The stream is closed in finally whether or not the upload succeeds; the returned value is
     * the remote name actually used, which may differ from the file name.
     */
    public String uploadFromFile(File file) throws WebDavTransferException {
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
            return uploadStream(stream, file.getName());
        } catch (Exception e) {
            throw new WebDavTransferException(e.getMessage());
        } finally {
            IoUtils.closeQuietly(stream);
        }
    }

    /**
     * A free name is picked in the current directory before the upload. remoteName is reassigned
     * so the finally event carries that name; if choosing the name fails, the event carries the
     * original. The event reports size 0 and the current directory.
     */
    public synchronized String uploadStream(InputStream inputStream, String remoteName) throws WebDavTransferException {
        long startTime = System.currentTimeMillis();
        try {
            String uniqueName = uniqueRemoteName(remoteName);
            remoteName = uniqueName;
            if (!handle.putStream(getBasePath() + uniqueName, inputStream)) {
                throw new Exception(messages[5] + uniqueName);
            }
            return uniqueName;
        } catch (Exception e) {
            throw new WebDavTransferException(e.getMessage());
        } finally {
            upload(new FileTransferUploadEvent(this, remoteName, getPath(), 0, System.currentTimeMillis() - startTime));
        }
    }

    /**
     * Handle-side absolute path: remoteRoot plus the root-relative current path, with leading
     * characters removed one at a time while the result starts with messages[1]. The isEmpty guard
     * matters because an empty prefix would match every string and the loop would not end.
     */
    public String getBasePath() {
        String base = remoteRoot + getPath();
        while (!messages[1].isEmpty() && base.startsWith(messages[1])) {
            base = base.substring(1, base.length());
        }
        return base;
    }

    /**
     * Compares the entry name with the three constants; the recursive walks use these two
     * overloads to skip such entries.
     */
    private static boolean isDotEntry(File file) {
        String name = file.getName();
        return (name.equals(EMPTY_A) || name.equals(EMPTY_B) || name.equals(EMPTY_C));
    }

    private static boolean isDotEntry(FileTransferItem item) {
        String name = item.getFilename();
        return (name.equals(EMPTY_A) || name.equals(EMPTY_B) || name.equals(EMPTY_C));
    }

    /**
     * Trims, returns the input as is when it equals the constant, drops one trailing character,
     * then returns the text from the last separator found.
     */
    private String baseName(String pathname) {
        String remotePath = pathname.trim();
        if (remotePath.equals(EMPTY_A) || remotePath.equals(EMPTY_A)) {
            return remotePath;
        }
        if (remotePath.endsWith(EMPTY_B) || remotePath.endsWith(EMPTY_C)) {
            remotePath = remotePath.substring(0, remotePath.length() - 1);
        }
        if (remotePath.indexOf(EMPTY_A) != -1) {
            return remotePath.substring(remotePath.lastIndexOf(EMPTY_A));
        }
        return (remotePath.indexOf(EMPTY_B) != -1 ?
                remotePath.substring(remotePath.lastIndexOf(EMPTY_B) + 1) : remotePath);

    }

    /**
     * Enters the directory, returns false at the first entry that is not a dot entry, and true for
     * a listing that is empty or holds only dot entries. The finally block restores the previous
     * base path either way.
     */
    private boolean isEmptyDir(String relativePath) throws WebDavTransferException {
        String previousPath = getBasePath();
        changeDirectory(previousPath + relativePath);
        try {
            for (Enumeration e = list(EMPTY_A); e.hasMoreElements(); ) {
                if (!isDotEntry((FileTransferItem) e.nextElement())) {
                    return false;
                }
            }
            return true;
        } finally {
            changeDirectory(previousPath);
        }
    }

    /**
     * Recurses until basename + suffix matches no listed filename, rescanning the entries from the
     * start each time. A clash with a suffix that has text parses it and tries the next number, so
     * "1" leads to "2" and then "3". A clash with no suffix starts over using EMPTY_B as the
     * suffix.
     */
    private String uniqueName(String basename, List entries, String suffix) {
        String newName = basename + suffix;
        for (Iterator it = entries.iterator(); it.hasNext(); ) {
            FileTransferItem next = (FileTransferItem) it.next();
            String name = next.getFilename();
            if (name.equals(newName)) {
                newName = Strings.hasText(suffix) ?
                        uniqueName(basename, entries, "" +
                                (Integer.parseInt(suffix) + 1)) :
                        uniqueName(basename, entries, EMPTY_B);
                break;
            }
        }
        return newName;
    }

    private String uniqueRemoteName(String basename) throws WebDavTransferException {
        // The listing is filtered with basename as the pattern against full resource paths, and
        // the candidate is then compared with the short filenames of the entries that pass.
        return uniqueName(basename, Collections.list(list(basename)), EMPTY_A);
    }

    /**
     * Creates missing ancestors top-down through recursion; mkdir failures are not reported. The
     * file must have a parent path, because new File(null) throws; callers build files under
     * localDir, which gives them one.
     */
    private void ensureParentDir(File file) {
        String parentName = file.getParent();
        File parent = new File(parentName);
        if (!parent.exists()) {
            ensureParentDir(parent);
            parent.mkdir();
        }
    }

    /**
     * The name is the last element of the split path, and the date comes from the handle's
     * last-modified value.
     */
    private FileTransferItem toFileTransferItem(RemoteFileHandle fh) {
        FileTransferItem item = new FileTransferItem();
        item.setFilename(nameOf(fh.getPath()));
        item.setDirectory(fh.isCollection());
        item.setFilesize(fh.getContentLength());
        item.setDate(new Date(fh.getLastModified()));
        return item;
    }

    private String nameOf(String pathName) {
        String[] path = Strings.split(pathName, EMPTY_A, false);
        // A path that splits into nothing yields the constant instead of failing on the index.
        return (path.length > 0 ? path[path.length - 1] : EMPTY_A);
    }

    /**
     * Enters the directory and, unless emptyOnly is set, deletes its files and recurses into
     * non-dot subdirectories; the finally block restores the previous directory. Then, when
     * emptyOnly is off and the path is not one of the special values, the collection itself is
     * deleted. When emptyOnly is on, nothing inside is touched and the directory is deleted only
     * if isEmptyDir reports it empty.
     */
    private void removeRecursive(String path, boolean emptyOnly) throws WebDavTransferException {
        String previous = getBasePath();
        try {
            if (!EMPTY_A.isEmpty() && path.endsWith(EMPTY_A))
                path = path.substring(0, path.length() - 1);
            changeDirectory(getBasePath() + path + EMPTY_B);
            for (Enumeration e = list(EMPTY_A); e.hasMoreElements(); ) {
                FileTransferItem item = (FileTransferItem) e.nextElement();
                if (!item.isDirectory()) {
                    if (!emptyOnly) removeFile(item.getFilename());
                    continue;
                }
                if (!(emptyOnly || isDotEntry(item))) {
                    removeRecursive(item.getFilename(), emptyOnly);
                }
            }
        } finally {
            changeDirectory(previous);
        }
        if (!path.equals(EMPTY_A) && !path.equals(messages[6])
                && !emptyOnly) {
            removeFile(path + EMPTY_B);
            return;
        }
        if (!emptyOnly) return;
        if (!isEmptyDir(path)) return;
        removeFile(path);
    }

    /**
     * Takes the same lock as the synchronized methods, so it does not race them when filling
     * localDir. Backslashes become forward slashes. If the canonical path fails, the constant path
     * is used instead.
     */
    private void resetLocalDir() {
        synchronized (this) {
            File currentDir = new File(EMPTY_A);
            String path = EMPTY_A;
            try {
                path = currentDir.getCanonicalPath().replace('\\', '/');
            } catch (IOException ignore) {
            }
            localDir = new File(path);
        }
    }

    private RemoteFileHandle createHandle() throws Exception {
        RemoteUrl remoteUrl = createUrl();
        // Credentials are attached only when a username has text; the password may then be null.
        if (Strings.hasText(username)) {
            remoteUrl.setCredentials(username, password);
        }
        return new RemoteFileHandle(remoteUrl);
    }

    private RemoteUrl createUrl() throws SyntaxException {
        // The secure prefix is tested first, so a URL matching both prefixes gets the secure
        // class. Both tests are case-insensitive, and anything else is rejected with the URL in
        // the message.
        if (url.toLowerCase().startsWith(messages[17])) {
            return new SecureRemoteUrl(url);
        } else if (url.toLowerCase().startsWith(messages[19])) {
            return new RemoteUrl(url);
        }
        throw new SyntaxException(messages[18] + url);
    }

    /**
     * Gives same-package code the live handle; the result is null before connect.
     */
    static RemoteFileHandle handleOf(WebDavFileTransfer transfer) {
        return transfer.handle;
    }

}
