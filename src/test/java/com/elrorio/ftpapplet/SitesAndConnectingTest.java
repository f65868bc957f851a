/*
 * Tests the site manager, connecting and the remote table against a real WebDavServer. start
 * points user.home at a temp dir so the sites file starts out empty. It then fills the server with
 * a.txt and sub/inner.txt, opens a frame, and finds the remote path field, its Localizer and the
 * remote table. Tests share the frame and the connection: openManager disconnects and opens the
 * site manager, fill and button work its fields and its toolbar by index, and connected connects
 * only when needed and then waits for the server's listing. Tests that save sites delete them or
 * rely on the names they expect, because the sites file lasts for the whole class. stop closes the
 * server, disposes the frame and restores user.home.
 */
package com.elrorio.ftpapplet;

import static com.elrorio.ftpapplet.FtpFrameTest.edt;
import static com.elrorio.ftpapplet.FtpFrameTest.find;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.elrorio.filetransfer.WebDavServer;

/** The site manager, connecting and the remote table, through the window FtpFrame.main opens. */
class SitesAndConnectingTest {

    @TempDir
    static Path home;
    static String oldHome;
    static WebDavServer server;
    static FtpFrame frame;
    static Localizer localizer;
    static JTable remote;
    static PathField remotePath;

    @BeforeAll
    static void start() throws Exception {
        oldHome = System.getProperty("user.home");
        // Set before the frame is created, so the frame and every site manager read and write the
        // sites file under the temp dir.
        System.setProperty("user.home", home.toString());
        server = new WebDavServer();
        // Written straight into the served folder; the server has directory caching turned off, so
        // these show up in the first listing.
        Files.writeString(server.root.toPath().resolve("a.txt"), "abc");
        Files.createDirectories(server.root.toPath().resolve("sub"));
        Files.writeString(server.root.toPath().resolve("sub/inner.txt"), "x");
        frame = FtpFrameTest.startFrame();
        remotePath = find(frame, PathField.class).stream().filter(PathField::isRemote).findFirst().get();
        localizer = remotePath.localizer;
        // The second JTable in depth-first order; the first is the local table.
        remote = find(frame, JTable.class).get(1);
    }

    @AfterAll
    static void stop() throws Exception {
        server.close();
        edt(frame::dispose);
        System.setProperty("user.home", oldHome);
    }

    static void await(BooleanSupplier done) throws Exception {
        // Up to 400 × 50 ms = 20 s; the condition is checked once more after the loop, so the last
        // state decides.
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++)
            Thread.sleep(50);
        assertTrue(done.getAsBoolean(), "timed out");
    }

    static <T extends Window> T window(Class<T> type) throws Exception {
        List<T> shown = new ArrayList<>();
        // Collects every matching visible window on each poll and stops once one is found; the
        // first is returned.
        await(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    shown.add(type.cast(w));
            return !shown.isEmpty();
        });
        return shown.get(0);
    }

    /** Clicks the window's connect button without a site: the site manager asks for one. */
    static FileBrowserDialog openManager() throws Exception {
        // Disconnects first, so each call opens the manager from the same disconnected state.
        if (localizer.isConnected())
            edt(localizer::disconnect);
        edt(() -> find(frame, PathLabel.class).get(0).doClick());
        return window(FileBrowserDialog.class);
    }

    static List<JTextField> fields(FileBrowserDialog d) {
        return find(d, JTextField.class); // host, port, login, password
    }

    static AbstractButton button(FileBrowserDialog d, int i) {
        return (AbstractButton) find(d, ToolBar.class).get(0).getComponent(i); // connect, save, new site, new folder, rename, delete
    }

    static void fill(FileBrowserDialog d, String host, String user, String password) {
        edt(() -> {
            // Field 1, the port, is left as it is.
            fields(d).get(0).setText(host);
            fields(d).get(2).setText(user);
            fields(d).get(3).setText(password);
        });
    }

    static void connect(String password) throws Exception {
        FileBrowserDialog d = openManager();
        // The whole server URL goes into the host field.
        fill(d, server.url, WebDavServer.USER, password);
        edt(() -> button(d, 0).doClick());
    }

    static List<String> rows() {
        return names(remote);
    }

    /** The names in a remote table. */
    static List<String> names(JTable table) {
        List<String> names = new ArrayList<>();
        edt(() -> {
            for (int i = 0; i < table.getRowCount(); i++)
                names.add(((FileEntry) table.getModel().getValueAt(i, 1)).getName());
        });
        return names;
    }

    static void connected() throws Exception {
        if (!localizer.isConnected())
            connect(WebDavServer.PASSWORD);
        // The remote listing starts with a blank-named row; the entries follow as slash-led paths,
        // folder first.
        await(() -> rows().equals(List.of("", "/sub", "/a.txt")));
    }

    static List<String> tree(JTree tree) {
        // Lists only the root's direct children, which is where sites and folders appear here.
        List<String> names = new ArrayList<>();
        edt(() -> {
            Object root = tree.getModel().getRoot();
            for (int i = 0; i < tree.getModel().getChildCount(root); i++)
                names.add(tree.getModel().getChild(root, i).toString());
        });
        return names;
    }

    static void select(JTree tree, String name) {
        edt(() -> {
            Object root = tree.getModel().getRoot();
            for (int i = 0; i < tree.getModel().getChildCount(root); i++)
                if (tree.getModel().getChild(root, i).toString().equals(name))
                    tree.setSelectionPath(new TreePath(new Object[] { root, tree.getModel().getChild(root, i) }));
        });
    }

    static void rename(FileBrowserDialog d, JTree tree, String from, String to) {
        select(tree, from);
        edt(() -> {
            // Button 4 starts editing the selected node's name; the editor's text field is looked
            // up inside the tree and stopEditing commits the new name. All of this runs in one
            // event so the editor exists when it is found.
            button(d, 4).doClick();
            find(tree, JTextField.class).get(0).setText(to);
            tree.stopEditing();
        });
    }

    @Test
    void connectWithoutSiteAsksForLoginData() throws Exception {
        FileBrowserDialog d = openManager();
        edt(() -> assertEquals("", fields(d).get(0).getText()));
        edt(d::dispose);
    }

    @Test
    void sitesAreAddedEditedRenamedDeletedAndFoundAfterRestart() throws Exception {
        FileBrowserDialog d = openManager();
        JTree tree = find(d, JTree.class).get(0);
        fill(d, "https://one/", "u1", "p1");
        // Button 1 saves; the new site is listed under its host followed by "0".
        edt(() -> button(d, 1).doClick());
        assertEquals(List.of("https://one/0"), tree(tree));
        select(tree, "https://one/0");
        edt(() -> fields(d).get(2).setText("u2"));
        // Saving the selected site again after changing its login updates it rather than adding
        // another, since the tree later still holds one entry for that host.
        edt(() -> button(d, 1).doClick());
        // Button 2 starts a new site and empties the fields.
        edt(() -> button(d, 2).doClick());
        edt(() -> assertEquals("", fields(d).get(0).getText()));
        fill(d, "https://two/", "u3", "p3");
        edt(() -> button(d, 1).doClick());
        edt(() -> {
            button(d, 3).doClick();
            // Button 3 adds a folder and starts editing its name; cancelling keeps the name "3".
            tree.cancelEditing();
        });
        assertEquals(List.of("https://one/0", "https://two/0", "3"), tree(tree));
        rename(d, tree, "https://one/0", "first");
        rename(d, tree, "3", "docs");
        rename(d, tree, "https://two/0", "docs"); // a name in use is refused
        assertEquals(List.of("first", "https://two/0", "docs"), tree(tree));
        select(tree, "docs");
        // Button 5 deletes the selected node: the folder first, then the second site.
        edt(() -> button(d, 5).doClick());
        select(tree, "https://two/0");
        edt(() -> button(d, 5).doClick());
        edt(d::dispose);

        // A new manager reads the sites file again. Only "first" is left, with the host from the
        // first save, the login from the second save and the original password.
        FileBrowserDialog again = openManager();
        JTree reloaded = find(again, JTree.class).get(0);
        assertEquals(List.of("first"), tree(reloaded));
        select(reloaded, "first");
        edt(() -> {
            assertEquals("https://one/", fields(again).get(0).getText());
            assertEquals("u2", fields(again).get(2).getText());
            assertEquals("p1", fields(again).get(3).getText());
        });
        edt(again::dispose);
    }

    @Test
    void simpleSiteManagerSavesSelectsAndLeavesRootUnedited() throws Exception {
        // Nothing calls setVisible here, and window waits for it to show, so the constructor shows
        // this dialog itself.
        SwingUtilities.invokeLater(() -> new FileBrowserDialog(localizer, frame, null, false));
        FileBrowserDialog d = window(FileBrowserDialog.class);
        JTree tree = find(d, JTree.class).get(0);
        fill(d, "https://simple/", "u1", "p1");
        edt(() -> button(d, 1).doClick());
        assertTrue(tree(tree).contains("https://simple/0"));
        // Row 0 is the tree root; while it is selected the host field is disabled.
        edt(() -> tree.setSelectionRow(0));
        edt(() -> assertFalse(fields(d).get(0).isEnabled()));
        select(tree, "https://simple/0");
        edt(() -> {
            assertTrue(fields(d).get(0).isEnabled());
            assertEquals("https://simple/", fields(d).get(0).getText());
            assertEquals("u1", fields(d).get(2).getText());
            button(d, 5).doClick();
        });
        assertFalse(tree(tree).contains("https://simple/0"));
        edt(d::dispose);
    }

    @Test
    void connectsAndListsServerFolder() throws Exception {
        connected();
        // The disconnect control is enabled only while connected.
        edt(() -> assertTrue(find(frame, StatusLabel.class).get(0).isEnabled()));
    }

    @Test
    void opensFolderByDoubleClickAndTypedPathAndGoesUp() throws Exception {
        connected();
        edt(() -> {
            // Row 1 is /sub. Both double-clicks in this test use the same point, so the selected
            // row, not the point, decides which entry opens.
            remote.setRowSelectionInterval(1, 1);
            remote.dispatchEvent(new java.awt.event.MouseEvent(remote, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    0, 0, 5, 5, 2, false));
        });
        await(() -> rows().equals(List.of("", "/sub/inner.txt")));
        // The remote path field shows folders without the leading slash.
        assertEquals("sub", remotePath.getText());
        edt(() -> {
            remotePath.setText("/");
            remotePath.postActionEvent();
        });
        await(() -> rows().equals(List.of("", "/sub", "/a.txt")));
        edt(() -> {
            remotePath.setText("/sub/");
            remotePath.postActionEvent();
        });
        // A typed trailing slash stays in the field, shown as "sub/".
        await(() -> remotePath.getText().equals("sub/") && rows().equals(List.of("", "/sub/inner.txt")));
        // up: the blank separators make the parent the path less its last character
        edt(() -> {
            remote.setRowSelectionInterval(0, 0);
            remote.dispatchEvent(new java.awt.event.MouseEvent(remote, java.awt.event.MouseEvent.MOUSE_CLICKED,
                    0, 0, 5, 5, 2, false));
        });
        // From "sub/", going up drops only the trailing slash, so the listing stays the same.
        await(() -> remotePath.getText().equals("sub") && rows().equals(List.of("", "/sub/inner.txt")));
    }

    /** Chooses the saved site in a new site manager, which reads the sites file, and connects. */
    static void connectSaved(String name) throws Exception {
        FileBrowserDialog d = openManager();
        select(find(d, JTree.class).get(0), name);
        edt(() -> button(d, 0).doClick());
    }

    @Test
    void serverCertificateKeptInSitesFileAndChangedOneRefused() throws Exception {
        // The name the site manager gives a site saved for this server's URL.
        String name = server.url + "0";
        FileBrowserDialog d = openManager();
        fill(d, server.url, WebDavServer.USER, WebDavServer.PASSWORD);
        edt(() -> button(d, 1).doClick());
        select(find(d, JTree.class).get(0), name);
        edt(() -> button(d, 0).doClick());
        await(() -> rows().equals(List.of("", "/sub", "/a.txt")));
        // After the first connection, the server's certificate details are stored with the site in
        // the sites file.
        assertNotNull(new DefaultSessionModel(localizer.getFilterSettings()).findSite(name).getCertificateInfo());
        connectSaved(name);
        await(() -> rows().equals(List.of("", "/sub", "/a.txt")));
        DefaultSessionModel sites = new DefaultSessionModel(localizer.getFilterSettings());
        // Altering the stored serial number makes the saved certificate no longer match the
        // server's. The next connection then opens a ChoiceDialog and, once that is dismissed,
        // stays disconnected.
        sites.findSite(name).getCertificateInfo().setSerialNumber("0");
        sites.save();
        connectSaved(name);
        edt(window(ChoiceDialog.class)::dispose);
        assertFalse(localizer.isConnected());
        FileBrowserDialog last = openManager();
        select(find(last, JTree.class).get(0), name);
        // Deletes the site so that later tests start with a sites file without it.
        edt(() -> button(last, 5).doClick());
        edt(last::dispose);
    }

    @Test
    void wrongPasswordShowsErrorAndLeavesWindowUsable() throws Exception {
        connect("wrong");
        // A refused login shows a ChoiceDialog; the manager must still open after it is dismissed.
        ChoiceDialog error = window(ChoiceDialog.class);
        edt(error::dispose);
        assertFalse(localizer.isConnected());
        FileBrowserDialog d = openManager();
        edt(d::dispose);
    }

    @Test
    void disconnectClearsRemoteTableAfterwardsTransferControlsStartNothing() throws Exception {
        connected();
        edt(() -> find(frame, StatusLabel.class).get(0).doClick());
        await(() -> rows().isEmpty());
        edt(() -> {
            assertFalse(localizer.isConnected());
            assertEquals("", remotePath.getText());
            assertFalse(find(frame, StatusLabel.class).get(0).isEnabled());
        });
        List<Throwable> thrown = new ArrayList<>();
        // Collects exceptions that escape any thread while the transfer controls are used without
        // a connection.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> thrown.add(e));
        JTable local = find(frame, JTable.class).get(0);
        TransfersTest.menu(local, SaveItem.class);
        TransfersTest.menu(local, UploadItem.class);
        edt(() -> {
            for (Class<? extends AbstractButton> control : List.of(RegisteredListener.class, RemoteButtonPanel.class, DownloadAction.class, SaveAction.class))
                find(frame, control).get(0).doClick();
            // Drops an empty string onto the local table, as a drag into it would.
            local.getTransferHandler().importData(local, new java.awt.datatransfer.StringSelection(""));
        });
        // The default handler is removed before asserting, so later tests report their own errors.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertEquals(List.of(), thrown);
        // No transfer was started by any of these controls.
        assertTrue(localizer.isTransferIdle());
    }
}
