/*
 * Runs the remote file classes against a WebDAV server on the local machine, started once for the
 * class. Results are checked in the server's root folder on disk. Each remote File is built from
 * the server URL plus a path, with the server's user and password set on the URL. The tests cover
 * renaming, listing, length, parent paths, path ordering, a file-chooser view, and making folders
 * and empty files.
 */
package app.remote.fs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.dav.http.chunked.SecureRemoteUrl;
import app.remotefs.RemoteFile;
import com.elrorio.filetransfer.WebDavServer;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.TreeSet;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class RemoteFilesTest {
    /**
     * Shared by all tests; files stay on disk between tests, so each test works in its own top
     * folder.
     */
    private static WebDavServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new WebDavServer();
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
    }

    private static RemoteFile remote(String path) throws Exception {
        // The path is appended to server.url as it is, so folders are named here with a trailing
        // slash.
        SecureRemoteUrl url = new SecureRemoteUrl(server.url + path);
        url.setCredentials(WebDavServer.USER, WebDavServer.PASSWORD);
        return new RemoteFile(url);
    }

    private static TreeSet names(File[] files) {
        // Names go into a TreeSet, so the order of the listing does not matter.
        TreeSet names = new TreeSet();
        for (File f : files) names.add(f.getName());
        return names;
    }

    @Test
    void remoteFileListsAndRenames() throws Exception {
        new File(server.root, "r/d1").mkdirs();
        Files.write(new File(server.root, "r/a.txt").toPath(), "abc".getBytes());
        // The rename goes through the server; the disk check below confirms that the file moved.
        assertTrue(remote("r/a.txt").renameTo(remote("r/b.txt")));
        assertTrue(new File(server.root, "r/b.txt").isFile());
        File[] files = remote("r/").listFiles();
        // getName drops the last character: the suffix it tests for is a hidden string, blank here
        assertEquals(new TreeSet(Arrays.asList("b.tx", "d")), names(files));
        // list() gives the same names as listFiles().
        assertEquals(names(files), new TreeSet(Arrays.asList(remote("r/").list())));
        assertTrue(files[0].exists());
        // length is the file's size on the server, 3 for "abc".
        assertEquals(3, remote("r/b.txt").length());
    }

    @Test
    void parentKeepsTheServerAndFilesSortByPath() throws Exception {
        new File(server.root, "p/q").mkdirs();
        File parent = remote("p/q/").getParentFile();
        // The parent of "p/q/" has the same path as a File built directly for "p/", and the server
        // reports it as a folder.
        assertEquals(remote("p/").getPath(), parent.getPath());
        assertTrue(parent.isDirectory());
        // Files built from bare paths order by path text, so "a" comes before "b".
        assertTrue(new RemoteFile("a").compareTo(new RemoteFile("b")) < 0);
    }

    @Test
    void viewListsAndCreatesFolders() throws Exception {
        new File(server.root, "v/sub").mkdirs();
        Files.write(new File(server.root, "v/f.txt").toPath(), "x".getBytes());
        // The view takes the server URL without its last character, the folder path, and the user
        // and password.
        RemoteFileSystemView view = new RemoteFileSystemView(server.url.substring(0, server.url.length() - 1), "/v/", WebDavServer.USER, WebDavServer.PASSWORD);
        File root = view.getRoots()[0];
        // The root holds the folder sub and the file f.txt, and both are counted.
        assertEquals(2, view.getFiles(root, false).length);
        // the new folder's name is a UI default under a hidden key, blank here: it comes out as "null"
        assertTrue(view.createNewFolder(root) != null);
        assertTrue(new File(server.root, "v/null").isDirectory());
    }

    @Test
    void makesNewFoldersAndFileNothingOverExistingNames() throws Exception {
        new File(server.root, "m").mkdir();
        Files.write(new File(server.root, "m/old.txt").toPath(), "old".getBytes());
        // mkdir and createNewFile return true when they create the entry, and the new file is
        // empty.
        assertTrue(remote("m/d1").mkdir());
        assertTrue(remote("m/d2").mkdir());
        assertTrue(remote("m/new.txt").createNewFile());
        assertEquals(new TreeSet(Arrays.asList("d1", "d2", "new.txt", "old.txt")), new TreeSet(Arrays.asList(new File(server.root, "m").list())));
        assertTrue(new File(server.root, "m/d2").isDirectory());
        assertEquals(0, new File(server.root, "m/new.txt").length());
        // On a name that already exists both return false, and the old file keeps its content.
        assertFalse(remote("m/d1").mkdir());
        assertFalse(remote("m/old.txt").createNewFile());
        assertEquals("old", Files.readString(new File(server.root, "m/old.txt").toPath()));
    }
}
