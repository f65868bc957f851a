/*
 * Runs each file-transfer job through a connected WebDavFileTransfer and checks the result in the
 * server's folder on disk or in a local folder. One server serves the whole class. Each test gets
 * a fresh temp local folder and a new connection, made before the test and closed after it. Files
 * are seeded straight on disk by the two helpers, and each test uses its own names, so leftovers
 * from other tests do not collide.
 */
package com.elrorio.filetransfer;

import com.elrorio.ftpapplet.FtpAppletAdapter;
import org.apache.commons.httpclient.protocol.DefaultProtocolSocketFactory;
import org.apache.commons.httpclient.protocol.Protocol;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The transfer jobs through WebDavFileTransfer against rclone on loopback. The hidden separators
 * are blank: names in a listing are whole paths and relative names are not joined to the
 * current directory, so the jobs that rest on joining give what the code computes with blanks.
 */
class WebDavFileTransferTest {

    private static WebDavServer server;
    private WebDavFileTransfer transfer;
    /**
     * The local folder the transfer downloads into and uploads from, new for each test.
     */
    private File local;

    @BeforeAll
    static void startServer() throws Exception {
        server = new WebDavServer();
    }

    @AfterAll
    static void stopServer() throws Exception {
        server.close();
    }

    @BeforeEach
    void connect() throws Exception {
        local = Files.createTempDirectory("local").toFile();
        transfer = new WebDavFileTransfer(server.url, WebDavServer.USER, WebDavServer.PASSWORD);
        transfer.setLocalDir(local);
        transfer.connect();
    }

    @AfterEach
    void disconnect() throws Exception {
        transfer.disconnect();
    }

    /**
     * Writes a file straight into the server's folder on disk, making its parent folders first.
     */
    private File remote(String name, String content) throws Exception {
        File file = new File(server.root, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private File local(String name, String content) throws Exception {
        File file = new File(local, name);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes());
        return file;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    void connectsWithPasswordAndDisconnectsTellingTheListener() throws Exception {
        // The adapter prints to System.out, so the stream is captured and always restored in
        // finally.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        WebDavFileTransfer other = new WebDavFileTransfer(server.url, WebDavServer.USER, WebDavServer.PASSWORD);
        other.addListener(new FtpAppletAdapter());
        System.setOut(new PrintStream(printed, true));
        try {
            other.connect();
            assertTrue(other.isConnected());
            other.disconnect();
        } finally {
            System.setOut(out);
        }
        assertFalse(other.isConnected());
        // One line per event: the server URL when connecting and again when disconnecting.
        assertEquals(server.url + System.lineSeparator() + server.url + System.lineSeparator(), printed.toString());
    }

    @Test
    void wrongPasswordEndsInFileTransferException() {
        WebDavFileTransfer other = new WebDavFileTransfer(server.url, WebDavServer.USER, "wrong");
        // The preemptive timeout ends the test after 20 seconds if connect does not return.
        assertTimeoutPreemptively(Duration.ofSeconds(20),
                () -> assertThrows(FileTransferException.class, other::connect));
        assertFalse(other.isConnected());
    }

    @Test
    void listsCollectionWithNamesSizesDatesAndFolders() throws Exception {
        File file = remote("listing/f.txt", "hello");
        new File(server.root, "listing/sub").mkdir();
        transfer.changeDirectory("listing/");
        List<String> seen = new ArrayList<>();
        for (Enumeration e = transfer.list(); e.hasMoreElements(); ) {
            FileTransferItem item = (FileTransferItem) e.nextElement();
            // Folder sizes are left out; only files have their size checked.
            seen.add(item.getFilename() + " " + item.isDirectory() + " " + (item.isDirectory() ? 0 : item.getFilesize()));
            if (!item.isDirectory()) {
                // Dates are compared in whole seconds, since an HTTP date carries no milliseconds.
                assertEquals(file.lastModified() / 1000, item.getDate().getTime() / 1000);
            }
        }
        // The listing order is not fixed, so the lines are sorted before comparing.
        Collections.sort(seen);
        assertEquals(List.of("/listing/f.txt false 5", "/listing/sub true 0"), seen);
    }

    @Test
    void changesDirectoryAndGoesUp() throws Exception {
        new File(server.root, "nav").mkdir();
        transfer.changeDirectory("nav/");
        // getPath keeps the path as passed to changeDirectory, trailing slash included.
        assertEquals("nav/", transfer.getPath());
        // the parent is cut at a blank separator: only the trailing character goes
        transfer.goUp();
        assertEquals("nav", transfer.getPath());
        // Changing to "/" returns to the start, an empty path.
        transfer.changeDirectory("/");
        assertEquals("", transfer.getPath());
    }

    @Test
    void downloadsFile() throws Exception {
        remote("down.txt", "downloaded");
        // downloadFile returns the local copy, whose content is read back here.
        assertEquals("downloaded", read(transfer.downloadFile("down.txt")));
    }

    @Test
    void resumesDownloadFromOffset() throws Exception {
        remote("resume.txt", "0123456789");
        // getInputStream starts at the byte offset: skipping 4 bytes of "0123456789" leaves
        // "456789".
        try (InputStream in = transfer.getInputStream("resume.txt", 4)) {
            assertEquals("456789", new String(in.readAllBytes()));
        }
        local("resume.txt", "0123");
        // resumeDownload appends the rest, from offset 4, to the local file that already holds the
        // first four bytes.
        transfer.resumeDownload("resume.txt", 4);
        assertEquals("0123456789", read(new File(local, "resume.txt")));
    }

    @Test
    void downloadsFolderAsListedNamesGive() throws Exception {
        remote("downdir/g.txt", "g");
        // listed names are whole paths, which the folder's path is put before once more
        assertThrows(FileTransferException.class, () -> transfer.downloadDir("downdir"));
        // The failed job leaves the current directory where it was.
        assertEquals("", transfer.getPath());
    }

    @Test
    void uploadsFile() throws Exception {
        // With no directory changed, the upload lands at the server root under the local file's
        // name.
        transfer.uploadFile(local("up.txt", "uploaded"));
        assertEquals("uploaded", read(new File(server.root, "up.txt")));
        new File(server.root, "bytes").mkdir();
        transfer.changeDirectory("bytes/");
        // uploadBytes writes the array under the given name in the current directory.
        transfer.uploadBytes("b".getBytes(), "b.txt");
        assertEquals("b", read(new File(server.root, "bytes/b.txt")));
    }

    @Test
    void resumesUpload() throws Exception {
        remote("part.txt", "upload");
        // The server keeps its first 6 bytes, "upload", and the local file is sent from offset 6,
        // "-MORE", giving "upload-MORE".
        transfer.resumeUpload(local("part.txt", "UPLOAD-MORE"), 6);
        assertEquals("upload-MORE", read(new File(server.root, "part.txt")));
    }

    @Test
    void uploadsFolder() throws Exception {
        local("updir/z.txt", "z");
        local("updir/x/y.txt", "y");
        transfer.uploadDir(new File(local, "updir"));
        // the folder is made; the blank pattern of the local walk matches no file, and the
        // subfolder's name is joined to its parent's without a separator
        assertTrue(new File(server.root, "updir").isDirectory());
        assertTrue(new File(server.root, "updirx").isDirectory());
        assertEquals(0, new File(server.root, "updir").list().length);
    }

    @Test
    void uploadsFromStream() throws Exception {
        try (OutputStream out = transfer.openOutputStream("stream.txt", 0, false)) {
            out.write("streamed".getBytes());
        }
        File file = new File(server.root, "stream.txt");
        // The write may finish after close returns, so the file is polled for up to 10 seconds,
        // 100 tries of 100 ms, until it holds all 8 bytes.
        for (int i = 0; i < 100 && !(file.exists() && file.length() == 8); i++) Thread.sleep(100);
        assertEquals("streamed", read(file));
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // A failed stream upload does not throw from close; it is reported on System.err, which is
        // captured here and restored in finally.
        System.setErr(new PrintStream(printed, true));
        try (OutputStream out = transfer.openOutputStream("missing/stream.txt", 0, false)) {
            out.write("lost".getBytes());
        }
        try {
            for (int i = 0; i < 100 && printed.size() == 0; i++) Thread.sleep(100);
        } finally {
            System.setErr(err);
        }
        // The report names the path that failed.
        assertTrue(printed.toString().contains("missing/stream.txt"));
    }

    @Test
    void makesFolder() throws Exception {
        // createDir makes the folder in the current directory, here the server root.
        transfer.createDir("made");
        assertTrue(new File(server.root, "made").isDirectory());
    }

    @Test
    void renames() throws Exception {
        remote("old.txt", "o");
        // rename moves the content: the old name is gone and the new name holds "o".
        transfer.rename("old.txt", "new.txt");
        assertFalse(new File(server.root, "old.txt").exists());
        assertEquals("o", read(new File(server.root, "new.txt")));
    }

    @Test
    void deletesFile() throws Exception {
        File file = remote("gone.txt", "g");
        transfer.removeFile("gone.txt");
        assertFalse(file.exists());
    }

    @Test
    void deletesFolderWithContentsAsTheBlankSeparatorGives() throws Exception {
        File file = remote("full/h.txt", "h");
        // the listing names the contents by whole path, which the blank separator cannot resolve
        assertThrows(FileTransferException.class, () -> transfer.removeDir("full"));
        // After the failure the folder's contents are still there.
        assertTrue(file.exists());
        File sub = new File(server.root, "tree/sub");
        sub.mkdirs();
        // A folder holding only a subfolder fails the same way and keeps the subfolder.
        assertThrows(FileTransferException.class, () -> transfer.removeDir("tree"));
        assertTrue(sub.exists());
    }

    @Test
    void deletesFolderOnlyIfEmptyWhenAsked() throws Exception {
        File file = remote("keep/k.txt", "k");
        // With the flag set, a folder that is not empty is left alone and no exception is thrown,
        // while an empty folder is removed.
        transfer.removeDir("keep", true);
        assertTrue(file.exists());
        new File(server.root, "empty").mkdir();
        transfer.removeDir("empty", true);
        assertFalse(new File(server.root, "empty").exists());
    }

    @Test
    void closingRestoresTheProtocolRegisteredBeforeTwoOpens() {
        // the scheme the provider registers under is a hidden string, blank here
        Protocol before = new Protocol("", new DefaultProtocolSocketFactory(), 1);
        // A known Protocol is registered first, so the test can see whether closing puts it back.
        Protocol.registerProtocol("", before);
        SslSocketProvider provider = new SslSocketProvider();
        // Two opens are followed by one close, and that single close restores the earlier
        // registration.
        provider.onOpen(server.url);
        provider.onOpen(server.url);
        provider.onClose(server.url);
        assertSame(before, Protocol.getProtocol(""));
    }

    @Test
    void cancelsTransfer() throws Exception {
        // The file is 1 << 20 = 1,048,576 bytes.
        remote("big.bin", "x".repeat(1 << 20));
        transfer.addListener(new FtpAppletAdapter() {
            public void progress(FileTransferProgressEvent event) {
                // The listener cancels from inside a progress event, while the download is still
                // running.
                transfer.cancel();
            }
        });
        // A cancelled download ends in FileTransferException; the cancelled flag stays set and no
        // local file is left.
        assertThrows(FileTransferException.class, () -> transfer.downloadFile("big.bin"));
        assertTrue(transfer.isCancelled());
        assertFalse(new File(local, "big.bin").exists());
    }

    @Test
    void entrySorterPutsFoldersFirst() throws Exception {
        remote("sorted/a.txt", "a");
        new File(server.root, "sorted/z").mkdir();
        transfer.changeDirectory("sorted/");
        List<String> names = new ArrayList<>();
        // EntrySorter orders the listing with EntryComparator, which puts folders before files, so
        // z comes before a.txt.
        for (Enumeration e = new EntrySorter(transfer.list(), new EntryComparator()).sort(); e.hasMoreElements(); ) {
            names.add(((FileTransferItem) e.nextElement()).getFilename());
        }
        assertEquals(List.of("/sorted/z", "/sorted/a.txt"), names);
    }
}
