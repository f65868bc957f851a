/*
 * Drives the running FTP window against a local WebDAV server the way a user would: selecting
 * table rows, clicking buttons, opening context menus with synthetic right-clicks, and answering
 * the dialogs that follow. The class connects once through the site manager. Each test then builds
 * its own local folder and remote files, acts, and waits with await until the local table, the
 * remote table or the server's directory shows the expected result. The shared frame, the local
 * table, the temp directory and helpers such as await, edt, find and folder come from
 * FtpFrameTest. Tests that leave files on the server delete them, because remoteRows compares the
 * whole root listing exactly.
 */
package com.elrorio.ftpapplet;

import static com.elrorio.ftpapplet.FtpFrameTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.filetransfer.WebDavServer;

import java.awt.Component;
import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.io.RandomAccessFile;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** File operations and transfers, driven through the window's menus and dialogs. */
class TransfersTest {

    /**
     * One server for the whole class; every test's remote files live under its root directory,
     * which tests reach directly through root for setup and checks.
     */
    static WebDavServer server;
    static Path root;
    /**
     * The frame's second table, used as the remote file list; the first, table, is the local one.
     */
    static JTable remote;
    /**
     * The real user.home, saved so close can put it back.
     */
    static String home;

    @BeforeAll
    static void open() throws Exception {
        // A fresh temp directory, set before the frame may be started and reused below as the home
        // directory.
        dir = Files.createTempDirectory("t");
        // The frame is shared between test classes and is started only if no earlier class did so.
        if (frame == null)
            FtpFrameTest.start();
        server = new WebDavServer();
        root = server.root.toPath();
        remote = find(frame, JTable.class).get(1);
        home = System.getProperty("user.home");
        // From here on, anything the application keeps under the user's home goes to the temp
        // directory, not the real one.
        System.setProperty("user.home", dir.toString());
        // as a user connects: the connect button opens the site manager, where the site is typed
        edt(() -> find(frame, PathLabel.class).get(0).doClick());
        FileBrowserDialog d = SitesAndConnectingTest.window(FileBrowserDialog.class);
        SitesAndConnectingTest.fill(d, server.url, WebDavServer.USER, WebDavServer.PASSWORD);
        // Presses the dialog's first button once the site is filled in, which starts the
        // connection.
        edt(() -> SitesAndConnectingTest.button(d, 0).doClick());
        // Returns only once the remote table lists just its top row, showing that the connection
        // is up and the root was read.
        remoteRows("");
    }

    @AfterAll
    static void close() throws Exception {
        // Stops the server before restoring the home directory; the frame itself stays open for
        // other classes.
        server.close();
        System.setProperty("user.home", home);
    }

    /** Opens the server's root by typing "/" in the remote path field; waits for these rows (whole paths, folders first). */
    static void remoteRows(String... names) throws Exception {
        // Of the frame's path fields, the remote one, picked by isRemote.
        PathField path = find(frame, PathField.class).stream().filter(PathField::isRemote).findFirst().get();
        edt(() -> {
            path.setText("/");
            // postActionEvent fires the field's action listeners as pressing Enter would.
            path.postActionEvent();
        });
        // List equality is ordered, so this waits for exactly these rows in this order; a file
        // left over from another test keeps it from matching.
        await(() -> remoteNames().equals(List.of(names)));
    }

    static List<String> remoteNames() {
        return SitesAndConnectingTest.names(remote);
    }

    static void idle() throws Exception {
        // Transfers run in the background, so tests call this after starting one and before
        // checking the server or the local disk.
        await(localizer::isTransferIdle);
    }

    static void click(Class<? extends AbstractButton> button, JTable t, int... rows) {
        edt(() -> {
            // Clearing first makes the given rows the whole selection.
            t.clearSelection();
            for (int r : rows)
                t.addRowSelectionInterval(r, r);
            // Only the first button of that class in the frame is clicked.
            find(frame, button).get(0).doClick();
        });
    }

    /** Selects the rows, right-clicks the table as X11 does (popup trigger on press) and clicks the menu item of that class. */
    static void menu(JTable t, Class<?> item, int... rows) {
        edt(() -> {
            t.clearSelection();
            for (int r : rows)
                t.addRowSelectionInterval(r, r);
            // The press carries popupTrigger true, so the table's popup opens on press as it does
            // on X11; the release is sent with it false to complete the click.
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON3));
        });
        // The popup that just opened is the first element of the menu selection path; if none
        // opened, the path is empty and indexing it fails the test.
        Component popup = MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent();
        // Queued with invokeLater rather than run and waited for, so a modal dialog the item may
        // open leaves this thread free to answer it.
        SwingUtilities.invokeLater(() -> find((java.awt.Container) popup, (Class<AbstractButton>) item).get(0).doClick());
        // An empty task on the event thread, queued after the click, so by the time it runs the
        // click has been handled or is showing its dialog.
        edt(() -> {});
    }

    /** Waits for the dialog of that class, types the text if it has a field, and presses the button. */
    static void answer(Class<? extends Window> dialog, String text, Class<? extends AbstractButton> button) throws Exception {
        Window[] w = new Window[1];
        // Polls every 50 ms for up to 100 rounds, about five seconds; if several matching windows
        // are showing, the last one listed wins.
        for (int i = 0; i < 100 && w[0] == null; i++) {
            Thread.sleep(50);
            for (Window k : Window.getWindows())
                if (dialog.isInstance(k) && k.isShowing())
                    w[0] = k;
        }
        // If no dialog of that class shows within the time, the test fails here rather than later
        // on a wrong row.
        assertNotNull(w[0], "no dialog");
        edt(() -> {
            // Every text field gets the text; dialogs without a field are unaffected, which is why
            // confirmations pass null.
            find(w[0], JTextField.class).forEach(f -> f.setText(text));
            find(w[0], button).get(0).doClick();
        });
    }

    @Test
    void deleteLocalFileAndFolderAfterConfirmingNothingOnCancel() throws Exception {
        Path d = folder("del", "keep", "gone");
        folder("del/sub", "inner");
        // Row 0 is the parent "/", and folders come before files, so row 1 is sub/ and row 2 is
        // gone.
        list(d, "/", "sub/", "gone", "keep");
        menu(table, DeleteItem.class, 1, 2);
        answer(PromptDialog.class, null, CancelButton.class);
        // A pause long enough for a wrongly run delete to show in the listing before it is
        // checked.
        Thread.sleep(300);
        assertEquals(List.of("/", "sub/", "gone", "keep"), rows());
        menu(table, DeleteItem.class, 1, 2);
        answer(PromptDialog.class, null, OkButton.class);
        await(() -> rows().equals(List.of("/", "keep")));
        // The folder went together with its inner file, so deletion is recursive.
        assertFalse(Files.exists(d.resolve("sub")));
    }

    @Test
    void renameAndNewFolderLocallyNameInUseAndBlankNameRefused() throws Exception {
        Path d = folder("ren", "a-taken", "old");
        list(d, "/", "a-taken", "old");
        menu(table, RenameItem.class, 2);
        // Renaming old to a name already in use is refused, and the rows stay as they were.
        answer(InputDialog.class, "a-taken", OkButton.class);
        Thread.sleep(300);
        await(() -> rows().equals(List.of("/", "a-taken", "old")));
        menu(table, RenameItem.class, 2);
        answer(InputDialog.class, "new", OkButton.class);
        await(() -> rows().equals(List.of("/", "a-taken", "new")));
        // The contents show that the rename moved old and left a-taken untouched.
        assertEquals("x".repeat(9), Files.readString(d.resolve("new")));
        assertEquals("x".repeat(21), Files.readString(d.resolve("a-taken")));
        menu(table, RenameItem.class, 1);
        // A name of only a space for the rename and an empty name for the new folder are both
        // refused; nothing is awaited here, because the final listing shows neither took effect.
        answer(InputDialog.class, " ", OkButton.class);
        menu(table, NewFolderItem.class);
        answer(InputDialog.class, "", OkButton.class);
        menu(table, NewFolderItem.class);
        answer(InputDialog.class, "made", OkButton.class);
        // The new folder sorts before the files.
        await(() -> rows().equals(List.of("/", "made/", "a-taken", "new")));
    }

    @Test
    void openInContextMenusOpensLocalAndRemoteFolderAndUploadsLocalFile() throws Exception {
        Path d = folder("open", "up.txt");
        folder("open/in", "i");
        Files.createDirectories(root.resolve("rd"));
        Files.writeString(root.resolve("rd/x"), "x");
        list(d, "/", "in/", "up.txt");
        // Open on a local file uploads it into the remote folder shown, here the root.
        menu(table, OpenItem.class, 2);
        idle();
        assertEquals("x".repeat(18), Files.readString(root.resolve("up.txt")));
        // Open on a local folder enters it, so the listing becomes its parent row and its one
        // file.
        menu(table, OpenItem.class, 1);
        await(() -> rows().equals(List.of("/", "i")));
        remoteRows("", "/rd", "/up.txt");
        // On the remote side, Open on the /rd row lists that folder, whose rows are whole paths.
        menu(remote, OpenItem.class, 1);
        await(() -> remoteNames().equals(List.of("", "/rd/x")));
        // Emptying the server root keeps the exact root listings of the other tests valid.
        for (String f : server.root.list())
            delete(root.resolve(f).toFile());
    }

    @Test
    void uploadByButtonContextMenuDoubleClickAndDrop() throws Exception {
        Path d = folder("up", "a", "b", "c", "d");
        folder("up/e", "inner");
        list(d, "/", "e/", "a", "b", "c", "d");
        // Four ways to upload, each used on its own rows: the button for a and b, the menu for c,
        // a double-click on d, and a drop for e.
        click(RegisteredListener.class, table, 1, 2);
        idle();
        menu(table, UploadItem.class, 3);
        idle();
        doubleClick(4);
        idle();
        edt(() -> {
            table.setRowSelectionInterval(5, 5);
            // The drop is imitated by handing a string to the transfer handler while row 5 (e/) is
            // selected; the folder e is what ends up on the server.
            table.getTransferHandler().importData(table, new StringSelection(""));
        });
        idle();
        assertEquals(Set.of("a", "b", "c", "d", "e"), Set.of(server.root.list()));
        assertEquals("xxx", Files.readString(root.resolve("a")));
        // the folder is made; the blank pattern of the local walk matches no file (see WebDavFileTransferTest)
        assertEquals(0, root.resolve("e").toFile().list().length);
        for (String f : server.root.list())
            delete(root.resolve(f).toFile());
    }

    /**
     * Works depth first, removing the children before the folder, since File.delete removes only
     * empty directories; for a plain file listFiles returns null and only the file itself is
     * deleted.
     */
    static void delete(File f) {
        File[] in = f.listFiles();
        for (int i = 0; in != null && i < in.length; i++)
            delete(in[i]);
        f.delete();
    }

    @Test
    void downloadTwoFilesResumeOneFolderAndMissingFileEndInError() throws Exception {
        // Fixed seeds give the same bytes on every run, and r2 is far larger than r1.
        byte[] r1 = new byte[550], r2 = new byte[200003];
        new Random(1).nextBytes(r1);
        new Random(2).nextBytes(r2);
        Files.write(root.resolve("r1.txt"), r1);
        Files.write(root.resolve("r2.bin"), r2);
        Files.createDirectories(root.resolve("g/h"));
        Files.writeString(root.resolve("g/h/i.txt"), "ii");
        Path d = folder("down");
        list(d, "/");
        // Remote rows: 0 is the root, 1 is /g, and 2 and 3 are the two files.
        remoteRows("", "/g", "/r1.txt", "/r2.bin");
        // Both file rows are downloaded at once through the remote button panel into the local
        // folder shown.
        click(RemoteButtonPanel.class, remote, 2, 3);
        await(() -> rows().equals(List.of("/", "r1.txt", "r2.bin")));
        assertArrayEquals(r1, Files.readAllBytes(d.resolve("r1.txt")));
        assertArrayEquals(r2, Files.readAllBytes(d.resolve("r2.bin")));
        // Downloading the folder /g ends in an error dialog, and the local folder stays unchanged.
        click(DownloadAction.class, remote, 1);
        // the listed names are whole paths, put after the folder's once more (see WebDavFileTransferTest)
        answer(ChoiceDialog.class, null, OkButton.class);
        idle();
        assertEquals(List.of("/", "r1.txt", "r2.bin"), rows());
        // Reopens the root so that the row numbers used below match the listing again.
        remoteRows("", "/g", "/r1.txt", "/r2.bin");
        // Only the first 1000 bytes are left locally; after the save the file must again equal all
        // 200003 remote bytes.
        Files.write(d.resolve("r2.bin"), Arrays.copyOf(r2, 1000));
        click(SaveAction.class, remote, 3);
        idle();
        assertArrayEquals(r2, Files.readAllBytes(d.resolve("r2.bin")));
        // r1.txt is gone on both sides but is still listed as row 2, so saving it must fail with a
        // dialog and create no local file.
        Files.delete(root.resolve("r1.txt"));
        Files.delete(d.resolve("r1.txt"));
        menu(remote, SaveItem.class, 2);
        answer(ChoiceDialog.class, null, OkButton.class);
        idle();
        assertFalse(Files.exists(d.resolve("r1.txt")));
        delete(root.resolve("g").toFile());
        Files.delete(root.resolve("r2.bin"));
    }

    @Test
    void remoteDeleteOneFileAfterConfirmingRenameAndNewFolderBlankRefused() throws Exception {
        Files.createDirectories(root.resolve("yy/z"));
        for (String f : List.of("del1.txt", "del2.txt", "ren.txt"))
            Files.writeString(root.resolve(f), f);
        // Rows: 1 is /yy, 2 is /del1.txt, 3 is /del2.txt, 4 is /ren.txt.
        remoteRows("", "/yy", "/del1.txt", "/del2.txt", "/ren.txt");
        menu(remote, DeleteItem.class, 1, 2);
        // Cancelling the confirmation deletes nothing, and the same selection is then confirmed.
        answer(PromptDialog.class, null, CancelButton.class);
        menu(remote, DeleteItem.class, 1, 2);
        answer(PromptDialog.class, null, OkButton.class);
        // the folder's listing names its contents by whole path, which the blank separator cannot resolve:
        // an error, and the folder stays (see WebDavFileTransferTest)
        answer(ChoiceDialog.class, null, OkButton.class);
        await(() -> remoteNames().equals(List.of("", "/yy", "/del2.txt", "/ren.txt")));
        // The server's own directory agrees: del1.txt is gone, while the folder and its subfolder
        // remain.
        assertEquals(Set.of("yy", "del2.txt", "ren.txt"), Set.of(server.root.list()));
        assertTrue(Files.isDirectory(root.resolve("yy/z")));
        menu(remote, RenameItem.class, 3);
        // After the delete, /ren.txt is row 3; an empty name is refused before s.txt is accepted,
        // and likewise a space before nf.
        answer(InputDialog.class, "", OkButton.class);
        menu(remote, RenameItem.class, 3);
        answer(InputDialog.class, "s.txt", OkButton.class);
        menu(remote, NewFolderItem.class);
        answer(InputDialog.class, " ", OkButton.class);
        menu(remote, NewFolderItem.class);
        answer(InputDialog.class, "nf", OkButton.class);
        await(() -> Set.of(server.root.list()).equals(Set.of("s.txt", "nf", "yy", "del2.txt")));
        // The renamed file still holds the text it was written with at the start.
        assertEquals("ren.txt", Files.readString(root.resolve("s.txt")));
        assertTrue(Files.isDirectory(root.resolve("nf")));
        for (String f : server.root.list())
            delete(root.resolve(f).toFile());
    }

    @Test
    void progressBarMovesAndItsMenuCancelsTransfer() throws Exception {
        Path d = folder("big");
        try (RandomAccessFile f = new RandomAccessFile(d.resolve("big.bin").toFile(), "rw")) {
            // setLength gives a 400 MiB (419430400 bytes) file without writing any data, large
            // enough that the upload is still running when it is cancelled.
            f.setLength(400L << 20);
        }
        list(d, "/", "big.bin");
        ProgressBar bar = find(frame, ProgressBar.class).get(0);
        click(RegisteredListener.class, table, 1);
        // Waits until the upload has visibly started.
        await(() -> bar.getValue() > 0);
        // This right-click has popupTrigger set on release, the other platform convention, to open
        // the bar's menu.
        edt(() -> bar.dispatchEvent(new MouseEvent(bar, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, true, MouseEvent.BUTTON3)));
        Component popup = MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent();
        // The menu's first item cancels the transfer, and the dialog that follows is confirmed
        // with OK.
        edt(() -> find((java.awt.Container) popup, MenuItem.class).get(0).doClick());
        answer(ChoiceDialog.class, null, OkButton.class);
        idle();
        // A server copy shorter than the source shows the upload stopped early; deleteIfExists
        // allows for no copy being left at all.
        assertTrue(root.resolve("big.bin").toFile().length() < 400L << 20);
        Files.delete(d.resolve("big.bin"));
        Files.deleteIfExists(root.resolve("big.bin"));
    }
}
