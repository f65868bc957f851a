/*
 * Tests the smaller parts of the window one at a time: the about box, the folder picker, loading a
 * keystore, the image button, the status panel, host key prompts and saving a site's password.
 * showing polls Window.getWindows for up to 10 s until a window of a given type is visible, and
 * gone waits up to 5 s for a window to hide. Dialogs that block while shown are opened with
 * invokeLater, so the test thread stays free to find them and drive them through edt. Tests that
 * change static or system state (the saved keystore, the status texts, user.home) reset it before
 * they end.
 */
package com.elrorio.ftpapplet;

import static com.elrorio.ftpapplet.FtpFrameTest.edt;
import static com.elrorio.ftpapplet.FtpFrameTest.find;
import static org.junit.jupiter.api.Assertions.*;

import com.elrorio.filetransfer.FileTransferClient;
import com.elrorio.inet.ssh.util.VerifyHostKeyEvent;

import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The window's remaining parts: about box, folder picker, keystore, host keys, status panel. */
class RemainingPartsTest {

    /**
     * Shared by the keystore and site-file tests.
     */
    @TempDir
    static Path dir;

    static <T extends Window> T showing(Class<T> type) throws Exception {
        // Up to 200 × 50 ms = 10 s.
        for (int i = 0; i < 200; i++) {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return type.cast(w);
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void gone(Window w) throws Exception {
        // Up to 100 × 50 ms = 5 s; the assertion then reports a window that is still showing.
        for (int i = 0; i < 100 && w.isShowing(); i++)
            Thread.sleep(50);
        assertFalse(w.isShowing());
    }

    @Test
    void helpAboutOpensAboutBoxAndOkClosesIt() throws Exception {
        // Opens a new frame through main, independent of other test classes.
        FtpFrame frame = FtpFrameTest.startFrame();
        // invokeLater rather than edt, because the dialog blocks the event dispatch while it is
        // shown and invokeAndWait would never return.
        SwingUtilities.invokeLater(find(frame, AboutAction.class).get(0)::doClick);
        AboutDialog about = showing(AboutDialog.class);
        edt(() -> find(about, OkButton.class).get(0).doClick());
        gone(about);
    }

    @Test
    void folderPickerListsLocalRootsAndOpensChosenFolderInLocalTable() throws Exception {
        FtpFrame frame = FtpFrameTest.startFrame();
        PathField field = find(frame, PathField.class).stream().filter(p -> !p.isRemote()).findFirst().get();
        Localizer localizer = field.localizer;
        // Shown from a later event for the same reason as the about box.
        SwingUtilities.invokeLater(() -> new FolderPickerDialog(localizer, false, frame, "").setVisible(true));
        FolderPickerDialog picker = showing(FolderPickerDialog.class);
        JTree tree = find(picker, JTree.class).get(0);
        File[] chosen = new File[1];
        edt(() -> {
            TreeNode root = (TreeNode) tree.getModel().getRoot();
            TreeNode first = root.getChildAt(0);
            // The first child of the tree root is the first file system root, and it is already
            // expanded.
            assertEquals(File.listRoots()[0], ((ExpandableTreeNode) first).getUserObject());
            assertTrue(tree.isExpanded(new TreePath(((ExpandableTreeNode) first).getPath())));
            // Takes the first folder under that root, so the test needs a first root that has at
            // least one subfolder.
            ExpandableTreeNode folder = (ExpandableTreeNode) first.getChildAt(0);
            chosen[0] = (File) folder.getUserObject();
            tree.setSelectionPath(new TreePath(folder.getPath()));
            find(picker, OkButton.class).get(0).doClick();
        });
        gone(picker);
        // After OK, the chosen folder's path is in the local path field and the local table shows
        // that folder.
        assertEquals(chosen[0].getPath(), field.getText());
        FileTablePanel local = find(frame, FileTablePanel.class).get(0);
        assertEquals(chosen[0], local.getCurrentDirectory());
    }

    @Test
    void keystoreLoadsWithRightPasswordReportsWrongPasswordAndMissingFile() throws Exception {
        String store = dir.resolve("client.p12").toString();
        // keytool from the running JDK; with no -storetype given it writes its default store type,
        // PKCS12.
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", store, "-storepass", "secret", "-keyalg", "RSA", "-dname", "CN=client",
                "-alias", "me").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        // One-element arrays let the anonymous callback below store the file name and password it
        // is given.
        String[] file = { "" };
        char[][] password = { null };
        List<String> said = new ArrayList<>();
        KeyStoreCallback dialog = new KeyStoreCallback() {
            public void setFileName(String name) { file[0] = name; }
            public void setPassword(String text) { password[0] = text.toCharArray(); }
            public void setAction(KeyStoreAction action) {}
            public String getFileName() { return file[0]; }
            public char[] getPassword() { return password[0]; }
            public void close() { said.add("closed"); }
            public void showWrongPassword() { said.add("wrong password"); }
            public void showMissingFile() { said.add("missing file"); }
            public void showError(Exception e) { said.add(e.getClass().getName()); }
        };
        KeyStoreLoader loader = new KeyStoreLoader(dialog);
        loader.clearFields();
        // The loaded store lands in this static field, so it is cleared to make the final
        // assertion see only this test's load.
        KeyStoreSaver.keyStore = null;
        dialog.setPassword("secret");
        // The file name is still empty, so this load reports "missing file".
        loader.load(dialog);
        dialog.setFileName(store);
        dialog.setPassword("wrong");
        // A wrong password comes back through showError as an IOException and leaves keyStore
        // null.
        loader.load(dialog);
        assertNull(KeyStoreSaver.keyStore);
        dialog.setPassword("secret");
        // The right password closes the dialog and keeps the loaded store, which holds the key
        // entry "me".
        loader.load(dialog);
        assertEquals(List.of("missing file", "java.io.IOException", "closed"), said);
        assertTrue(KeyStoreSaver.keyStore.isKeyEntry("me"));
    }

    @Test
    void imageButtonActsOnReleaseInsideAfterPressWhileEnabledOnly() {
        ImageIcon icon = new ImageIcon(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB));
        // The icon is 20 × 20, so x = 40 lies outside the button.
        ImageButton button = new ImageButton(icon, icon);
        List<String> acted = new ArrayList<>();
        button.addActionListener(e -> acted.add("acted"));
        int[][] steps = { // event (0: disable the button), x, y: click, press and drag out, release alone, disabled click
            { MouseEvent.MOUSE_PRESSED, 5, 5 }, { MouseEvent.MOUSE_RELEASED, 5, 5 },
            { MouseEvent.MOUSE_PRESSED, 5, 5 }, { MouseEvent.MOUSE_DRAGGED, 40, 5 }, { MouseEvent.MOUSE_RELEASED, 40, 5 },
            { MouseEvent.MOUSE_RELEASED, 5, 5 }, { 0, 0, 0 },
            { MouseEvent.MOUSE_PRESSED, 5, 5 }, { MouseEvent.MOUSE_RELEASED, 5, 5 } };
        // Only the first press-and-release inside the button acts. Dragging out before release, a
        // release with no press, and a click after disabling do not.
        edt(() -> {
            for (int[] step : steps)
                if (step[0] == 0)
                    button.setEnabled(false);
                else
                    button.dispatchEvent(new MouseEvent(button, step[0], 0, MouseEvent.BUTTON1_DOWN_MASK, step[1], step[2], 1, false, MouseEvent.BUTTON1));
        });
        assertEquals(List.of("acted"), acted);
    }

    @Test
    void statusPanelShowsConnectedAndDisconnected() throws Exception {
        // Writes into the private static texts array so that the expected labels do not depend on
        // resources; both entries are set to empty strings at the end because later panels read
        // the same array.
        Field f = StatusPanel.class.getDeclaredField("texts");
        f.setAccessible(true);
        String[] texts = (String[]) f.get(null);
        texts[0] = "online";
        texts[1] = "offline";
        Localizer localizer = new Localizer();
        // The first component's text reflects whether the Localizer's client was connected when
        // the panel was built.
        assertEquals("offline", ((JLabel) new StatusPanel(localizer).getComponent(0)).getText());
        // The proxy returns true for isConnected and false for every other call.
        localizer.client = (FileTransferClient) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { FileTransferClient.class }, (p, m, a) -> m.getName().equals("isConnected"));
        assertEquals("online", ((JLabel) new StatusPanel(localizer).getComponent(0)).getText());
        texts[0] = texts[1] = "";
    }

    @Test
    void unknownHostKeyShowsPromptAndAcceptingIsRemembered() throws Exception {
        HostKeyVerifier verifier = new HostKeyVerifier();
        verifier.setOwner(new Localizer());
        VerifyHostKeyEvent event = new VerifyHostKeyEvent(this, InetAddress.getLoopbackAddress(), "ab:cd");
        // verifyHostKey waits for an answer, so it runs on its own thread while the test clicks
        // the prompt.
        Thread asking = new Thread(() -> verifier.verifyHostKey(event));
        asking.start();
        ConnectionPanel prompt = showing(ConnectionPanel.class);
        // Clicks the prompt's first button; the asking thread must then end within 5 s and the
        // prompt must close.
        edt(() -> find(prompt, JButton.class).get(0).doClick());
        asking.join(5000);
        assertFalse(asking.isAlive());
        // After this answer the event's isVerify reads false.
        assertFalse(event.isVerify());
        gone(prompt);
        // No one answers this time, so a thread still alive after 2 s means the same key, now with
        // no address, was asked about again.
        Thread again = new Thread(() -> verifier.verifyHostKey(new VerifyHostKeyEvent(this, null, "ab:cd")));
        again.start();
        again.join(2000);
        assertFalse(again.isAlive(), "asked again about an accepted key");
    }

    @Test
    void passwordSavedWithSiteReadsBackSame() throws Exception {
        String home = System.getProperty("user.home");
        // Redirects the home directory so that the sites file is written under the temp dir; the
        // old value is put back in finally.
        System.setProperty("user.home", dir.toString());
        try {
            ConnectionSettings site = new ConnectionSettings();
            site.setName("site");
            site.setPassword("pa55");
            DefaultSessionModel sites = new DefaultSessionModel(null);
            sites.getFolders().add(site);
            sites.save();
            // A fresh model reads the saved file, so this checks that the stored password reads
            // back unchanged.
            assertEquals("pa55", new DefaultSessionModel(null).findSite("site").getPassword());
        } finally {
            System.setProperty("user.home", home);
        }
    }
}
