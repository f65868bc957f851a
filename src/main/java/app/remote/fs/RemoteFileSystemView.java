/*
 * Adapts a remote file store to Swing's FileSystemView so a JFileChooser can list, enter and
 * create remote folders. The constructor turns a base URL plus root path into a credentialed
 * RemoteUrl, opens and closes a RemoteFileHandle once, and keeps the result as the single root.
 * Calls that touch the server reuse the one client field: getFiles and createNewFolder call
 * connect() first and disconnect() in a finally block, while isTraversable and
 * getSystemDisplayName only disconnect. Prefixes and messages come from the encodedStrings table,
 * which is built when the class loads.
 */
package app.remote.fs;

import com.elrorio.util.k;

import app.dav.http.chunked.RemoteUrl;
import app.dav.http.chunked.SecureRemoteUrl;
import app.http.chunked.SyntaxException;

import app.remotefs.RemoteFileHandle;

import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * A FileSystemView that lets a JFileChooser display and navigate remote
 * files in much the same way as local files.
 */
public class RemoteFileSystemView extends FileSystemView {
    /**
     * Replaced by every connect() and closed by disconnect(); one field serves all calls on this
     * view.
     */
    private RemoteFileHandle client = null;
    private RemoteUrl rootUrl = null;
    private RemoteViewFile rootFile = null;
    private String userName = null, password = null;
    private String baseUrl = null;
    private String rootPath = null;
    /**
     * Set once in the static block from a UIManager lookup and appended to the parent path in
     * createNewFolder.
     */
    private static final String newFolderName;
    /**
     * Cached by getInstance; stays null until a construction there succeeds.
     */
    static FileSystemView sharedInstance = null;
    /**
     * When false, the default, every method takes its full branch; when true several methods skip
     * steps or return their input unchanged.
     */
    public static boolean flag;
    /**
     * Each entry is built by decode(toChars(...)) at class load; openUrl reads indices 8 to 10,
     * getFiles reads 11, and the others supply messages and showChooser arguments.
     */
    private static final String[] encodedStrings = { decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")),
            decode(toChars("")), decode(toChars("")) };

    public RemoteFileSystemView(String baseUrl, String rootPath, String userName, String password)
            throws IllegalAccessError, SyntaxException, IOException {
        super();

        try {
            // Fails here with SyntaxException before any field is set if the combined URL lacks an
            // accepted prefix.
            rootUrl = openUrl(baseUrl + rootPath);
            this.baseUrl = baseUrl;
            rootUrl.setCredentials(userName, password);
            this.userName = userName;
            this.password = password;
            this.rootPath = rootPath;
            // Opening and closing a client once checks that the root can be reached before the
            // view is built; a failure comes out as IllegalAccessError from connect().
            connect();
            disconnect();
            rootFile = new RemoteViewFile(rootUrl, rootUrl);
        } catch (IllegalAccessError e) {
            System.err.println(e.toString());
            e.printStackTrace();
            throw e;
        } catch (SyntaxException e) {
            System.err.println(e.toString());
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            System.err.println(e.toString());
            e.printStackTrace();
            throw e;
        }
        if (flag) {
            k.a++;
        }
    }

    /**
     * Accepts a URL starting with encodedStrings[10] or encodedStrings[9] and wraps either in
     * SecureRemoteUrl; any other URL throws SyntaxException whose message is encodedStrings[8]
     * followed by the URL.
     */
    private static RemoteUrl openUrl(String url) throws SyntaxException {
        boolean matches = url.startsWith(encodedStrings[10]);
        if (!flag) {
            if (matches) {
                return new SecureRemoteUrl(url);
            }
            matches = url.startsWith(encodedStrings[9]);
        }
        if (!matches) {
            throw new SyntaxException(encodedStrings[8] + url);
        }
        return new SecureRemoteUrl(url);
    }

    /**
     * Any failure while closing, including a client that was never set, is printed and rethrown as
     * UnknownError, which drops the cause.
     */
    public void disconnect() throws UnknownError {
        try {
            client.close();
        } catch (Exception e) {
            System.err.println(e.toString());
            throw new UnknownError();
        }

    }

    /**
     * Any failure while building the client is printed and replaced by IllegalAccessError with no
     * message.
     */
    public void connect() throws IllegalAccessError {
        try {
            client = new RemoteFileHandle(rootUrl);
        } catch (Exception e) {
            System.err.println(e.toString());
            throw new IllegalAccessError();
        }

    }

    /**
     * Builds the shared view lazily from encodedStrings[1] with an empty root path and empty
     * credentials; on failure it returns null and caches nothing, so the next call tries again.
     */
    public static FileSystemView getInstance() {
        try {
            FileSystemView sharedInstance = RemoteFileSystemView.sharedInstance;
            if (!flag) {
                if (sharedInstance == null) {
                    RemoteFileSystemView.sharedInstance = new RemoteFileSystemView(encodedStrings[1], "", "", "");
                }
                sharedInstance = RemoteFileSystemView.sharedInstance;
            }
            return sharedInstance;
        } catch (Exception e) {
            System.err.println(e.toString());
            return null;
        }
    }

    /**
     * Produces a plain local File, not a RemoteViewFile.
     */
    public File createFileObject(File source, String destination) {
        return !flag ? (source == null ? new File(destination) : new File(source, destination)) : source;
    }

    public File createFileObject(String path) {
        File file = new File(path);
        // Only a path equal to the root URL string is turned into a RemoteFileRoot.
        if (!flag && !isFileSystemRoot(file)) {
            return file;
        }
        return createFileSystemRoot(file);
    }

    /**
     * Builds the new folder's URL as parent path, separator and newFolderName, then asks the
     * server to make the collection.
     */
    public File createNewFolder(File parent) throws IOException {
        try {
            if (parent == null) {
                throw new IOException(encodedStrings[3]);
            }

            RemoteUrl folderUrl = openUrl(parent.getPath() + RemoteViewFile.separator + newFolderName);
            folderUrl.setCredentials(userName, password);
            RemoteViewFile folder = new RemoteViewFile(folderUrl, this.rootUrl);

            connect();
            if (!flag) {
                if (client.makeCollection(folder.getAbsolutePath())) {
                    return folder;
                } else {
                    // A refused request is printed here and then raised below as an IOException
                    // carrying the server's status message.
                    System.err.println(encodedStrings[2]);
                    System.err.println(client.getStatusMessage());
                }
            }
            throw new IOException(client.getStatusMessage());

        } catch (IOException e) {
            // IOExceptions pass through unchanged; any other exception becomes an IOException
            // holding its text.
            throw e;
        } catch (Exception e) {
            System.err.println(e.toString());
            e.printStackTrace();
            throw new IOException(e.toString());
        } finally {
            disconnect();
        }
    }

    public File[] getRoots() {
        try {
            // The view has exactly one root, the file built in the constructor.
            return new RemoteViewFile[] { rootFile };
        } catch (Exception e) {
            System.err.println(e.toString());
            e.printStackTrace();
        }
        return null;
    }

    public Boolean isTraversable(File f) {
        try {
            // A file counts as traversable exactly when it reports being a directory; errors give
            // FALSE.
            return f.isDirectory() ? Boolean.TRUE : Boolean.FALSE;
        } catch (Exception e) {
            System.err.println(e.toString());
            e.printStackTrace();
            return Boolean.FALSE;
        } finally {
            disconnect();
        }
    }

    public String getSystemDisplayName(File f) {
        try {
            return f.getName();
        } catch (Exception e) {
            System.err.println(e.toString());
            e.printStackTrace();
            return null;
        } finally {
            disconnect();
        }
    }

    public String getSystemTypeDescription(File f) {
        return null;
    }

    public boolean isFileSystem(File f) {
        return true;
    }

    public boolean isHiddenFile(File file) {
        return file.isHidden();
    }

    public boolean isFileSystemRoot(File dir) {
        try {
            // Compares the root URL string with the file's path text; any exception counts as not
            // a root.
            return this.rootUrl.toUrlString().equals(dir.getPath());
        } catch (Exception e) {
            System.err.println(encodedStrings[0] + e.toString());
            e.printStackTrace();
            return false;
        }
    }

    public boolean isDrive(File f) {
        return false;
    }

    public boolean isFloppyDrive(File f) {
        return false;
    }

    public boolean isComputerNode(File f) {
        return false;
    }

    /**
     * Home and default directory are both the single root.
     */
    public File getHomeDirectory() {
        return rootFile;
    }

    public File getDefaultDirectory() {
        return rootFile;
    }

    public File[] getFiles(final File folder, final boolean useFileHiding) {
        File[] result = new File[0];
        try {
            connect();
            String folderPath = folder.getPath();
            if (!flag) {
                // For paths starting with encodedStrings[11], removes every occurrence of baseUrl
                // so the client receives a path relative to it.
                if (folderPath.startsWith(encodedStrings[11])) {
                    folderPath = folderPath.replace(baseUrl, "");
                }
                if (!folderPath.endsWith(""))
                    folderPath += "";
            }
            client.setCurrentPath(folderPath);
            String[] filenames = client.list();
            RemoteViewFile[] files = new RemoteViewFile[filenames.length];
            // Each child URL is the folder path followed directly by the listed name, e.g. folder
            // path "P/d/" and name "a" give "P/d/a".
            for (int i = 0; i < filenames.length; i++) {
                String dest = folder.getPath();
                if (!flag) {
                    if (!dest.endsWith(""))
                        dest += "";
                    dest += filenames[i];
                }
                RemoteUrl fileUrl = openUrl(dest);
                fileUrl.setCredentials(userName, password);
                files[i] = new RemoteViewFile(fileUrl, this.rootUrl);
                if (flag) {
                    break;
                }
            }
            // Stored only after the whole loop, so any failure leaves the zero-length array as the
            // result rather than null.
            result = files;
        } catch (Exception e) {
            System.err.println(e.toString());
            e.printStackTrace();
        } finally {
            disconnect();
        }
        return result;
    }

    public File getParentDirectory(File dir) {
        if (!flag) {
            if (dir == null)
                return null;
            // Treating the root as its own parent keeps the chooser from going above it.
            if (!flag && dir.equals(rootFile))
                return rootFile; // roots are their own parents
            return dir.getParentFile();
        }
        return dir;
    }

    protected File createFileSystemRoot(File f) {
        try {
            // Wraps the given file when it is a RemoteViewFile, otherwise the root file; returns
            // null if construction throws.
            return new RemoteFileRoot(f instanceof RemoteViewFile ? (RemoteViewFile) f : rootFile);
        } catch (Exception e) {
            System.err.println(encodedStrings[4] + e.toString());
            return null;
        }
    }

    public static void showChooser(String[] args) throws Exception {
        boolean flag = RemoteFileSystemView.flag;
        JFrame container = new JFrame();

        // The same table entry supplies both user name and password.
        JFileChooser chooser = new JFileChooser(new RemoteFileSystemView(encodedStrings[7], encodedStrings[5], encodedStrings[6],
                encodedStrings[6]));

        chooser.showOpenDialog(container);
        if (k.a != 0) {
            RemoteFileSystemView.flag = !flag;
        }
    }

    /**
     * A single-character input is XORed with 'N'; longer or empty input passes through unchanged.
     */
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 'N';
        return chars;
    }

    private static String decode(char[] chars) {
        int index, length = chars.length;
        // Each character is XORed with a key picked by index mod 5 from 88, 100, 56, 110, 78;
        // index 7 gives 7 mod 5 = 2, so key 56.
        for (index = 0; length > index; ++index)
            chars[index] ^= (index % 5) == 0 ? 88 : (index % 5) == 1 ? 100 : (index % 5) == 2 ? 56 : (index % 5) == 3 ? 110 : 78;
        return new String(chars).intern();
    }

    static {
        // UIManager.getString returns null for an absent key, which would leave newFolderName
        // null.
        newFolderName = UIManager.getString(decode(toChars("")));
    }
}
