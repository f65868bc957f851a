/*
 * Drives the main window end to end through the frame that FtpFrame.main opens. start runs once
 * and shares a single frame, the local PathField with its Localizer, and the first FileTablePanel
 * and its JTable across all tests. Helpers run Swing work on the event thread (edt), type a path
 * and fire the field's action (type), and poll until the local listing matches (await, list).
 * Tests build small folders under one shared temp dir and check listing, navigation, sorting,
 * hidden files, the transfer mode and relabelling. Some tests change state on the shared Localizer
 * and set it back when they finish. The exit test runs this class's main in a child JVM so that
 * File > Exit can end that process instead of the test runner.
 */
package com.elrorio.ftpapplet;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The window's jobs, each driven through the window that FtpFrame.main opens. */
class FtpFrameTest {

    /**
     * Static, so it is shared by every test in the class; each test uses its own subfolder name.
     */
    @TempDir
    static Path dir;
    static FtpFrame frame;
    static Localizer localizer;
    static PathField path;
    static FileTablePanel local;
    static JTable table;

    @BeforeAll
    static void start() {
        frame = startFrame();
        // The local field is the one whose isRemote is false.
        path = find(frame, PathField.class).stream().filter(p -> !p.isRemote()).findFirst().get();
        localizer = path.localizer;
        local = find(frame, FileTablePanel.class).get(0);
        table = local.getTable();
    }

    static FtpFrame startFrame() {
        FtpFrame.main(new String[0]);
        // getFrames also returns frames left over from earlier startFrame calls in this JVM; the
        // search starts from the end of the array and returns the first FtpFrame it meets.
        Frame[] frames = Frame.getFrames();
        for (int i = frames.length - 1; i >= 0; i--)
            if (frames[i] instanceof FtpFrame)
                return (FtpFrame) frames[i];
        throw new AssertionError("no window");
    }

    /**
     * Collects every component of the given type below c, depth first, with each match added
     * before its children, so get(0) is the first match in that order.
     */
    static <T> List<T> find(Container c, Class<T> type) {
        List<T> found = new ArrayList<>();
        // A JMenu keeps its items in a popup, so getMenuComponents is needed to reach them.
        Component[] parts = c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents();
        if (c instanceof FtpFrame)
            parts = new Component[] { ((FtpFrame) c).getContentPane(), ((FtpFrame) c).getJMenuBar() };
        for (Component k : parts) {
            if (type.isInstance(k))
                found.add(type.cast(k));
            if (k instanceof Container)
                found.addAll(find((Container) k, type));
        }
        return found;
    }

    static void edt(Runnable r) {
        try {
            // Blocks until r has run, so assertions inside it fail the calling test; what r throws
            // arrives wrapped and is rethrown unchecked.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    static void await(BooleanSupplier done) throws Exception {
        boolean ok = false;
        // Polls for up to 200 × 50 ms = 10 s. The table must also be enabled, so a matching
        // listing alone is not enough.
        for (int i = 0; i < 200 && !ok; i++) {
            Thread.sleep(50);
            ok = done.getAsBoolean() && table.isEnabled();
        }
        assertTrue(ok, "timed out");
    }

    /** The names in the local table, with "/" after folders. */
    static List<String> rows() {
        List<String> names = new ArrayList<>();
        edt(() -> {
            for (int i = 0; i < table.getRowCount(); i++) {
                // Column 1 holds the FileEntry; names are read from the model, so the order is the
                // model's row order.
                FileEntry e = (FileEntry) table.getModel().getValueAt(i, 1);
                names.add(e.getName() + (e.getType() == 1 ? "/" : ""));
            }
        });
        return names;
    }

    static void type(Path p) throws Exception {
        edt(() -> {
            path.setText(p.toString());
            // Firing the action event loads the typed folder as Enter would.
            path.postActionEvent();
        });
    }

    static void list(Path p, String... expected) throws Exception {
        type(p);
        // expected must include the leading "/" row shown ahead of the entries.
        await(() -> rows().equals(List.of(expected)));
    }

    static void doubleClick(int row) throws Exception {
        edt(() -> {
            table.setRowSelectionInterval(row, row);
            Rectangle r = table.getCellRect(row, 1, true);
            // A MOUSE_CLICKED with a click count of 2, two pixels inside column 1 of the row,
            // after that row has been selected.
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 2, false));
        });
    }

    static Path folder(String name, String... files) throws Exception {
        Path d = Files.createDirectories(dir.resolve(name));
        for (String f : files)
            Files.writeString(d.resolve(f), "x".repeat(f.length() * 3));
        return d;
    }

    @Test
    void windowOpensWithTablesButtonsMenusAndBottomBar() throws Exception {
        edt(() -> {
            assertTrue(frame.isShowing());
            assertEquals(2, find(frame, JTable.class).size());
            assertTrue(find(frame, RegisteredListener.class).get(0).isShowing());
            assertTrue(find(frame, RemoteButtonPanel.class).get(0).isShowing());
            assertEquals(2, find(frame, PathField.class).size());
            JMenuBar bar = frame.getJMenuBar();
            assertEquals(2, bar.getMenuCount());
            assertEquals(3, bar.getMenu(0).getItemCount());
            assertTrue(find(frame, PathLabel.class).get(0).isShowing());
            StatusLabel disconnect = find(frame, StatusLabel.class).get(0);
            assertTrue(disconnect.isShowing() && !disconnect.isEnabled());
        });
    }

    @Test
    void listsTypedFolderOpensSubfolderAndGoesBackUp() throws Exception {
        Path top = folder("top", "data.txt");
        folder("top/sub", "inner.txt");
        // Expected order: "/" first, then folders, then files.
        list(top, "/", "sub/", "data.txt");
        edt(() -> {
            // Column 2 holds the size as a Long (24 for data.txt); column 3 holds a Date.
            assertEquals(24L, table.getModel().getValueAt(2, 2));
            assertTrue(table.getModel().getValueAt(1, 3) instanceof Date);
        });
        doubleClick(1);
        await(() -> rows().equals(List.of("/", "inner.txt")));
        assertEquals(top.resolve("sub").toString(), path.getText());
        // Row 0, the "/" entry, goes back to the parent folder.
        doubleClick(0);
        await(() -> rows().equals(List.of("/", "sub/", "data.txt")));
        assertEquals(top.toString(), path.getText());

        // A folder that does not exist leaves both the listing and the current directory
        // unchanged; no wait is needed because nothing reloads.
        type(top.resolve("missing"));
        assertEquals(List.of("/", "sub/", "data.txt"), rows());
        assertEquals(top.toFile(), local.getCurrentDirectory());
    }

    @Test
    void headerClickSortsThatColumnAndSecondClickReverses() throws Exception {
        // sizes: a 3, bbbb 12, cc 6
        Path d = folder("sort", "bbbb", "a", "cc");
        // Before any header click the entries are in name order.
        list(d, "/", "a", "bbbb", "cc");
        JTableHeader header = table.getTableHeader();
        Runnable click = () -> {
            Rectangle r = header.getHeaderRect(2);
            // Clicks the header of column 2, the size column. Ascending gives a 3, cc 6, bbbb 12
            // with "/" last, and the second click reverses this, so "/" is sorted with the files
            // rather than held at the top.
            header.dispatchEvent(new MouseEvent(header, MouseEvent.MOUSE_CLICKED, 0, 0, r.x + 2, r.y + 2, 1, false));
        };
        edt(click);
        // Checked without waiting, because the sort runs within the click on the event thread.
        assertEquals(List.of("a", "cc", "bbbb", "/"), rows());
        edt(click);
        assertEquals(List.of("/", "bbbb", "cc", "a"), rows());
    }

    @Test
    void hiddenFilesSettingHidesOrShowsDotFiles() throws Exception {
        Path d = folder("hidden", ".dot", "plain");
        // showHidden is shared through the frame's Localizer, so it is set back to false at the
        // end.
        localizer.showHidden = false;
        list(d, "/", "plain");
        localizer.showHidden = true;
        // Reloads the current folder so that the new setting applies.
        edt(localizer::refreshLocalListing);
        await(() -> rows().equals(List.of("/", ".dot", "plain")));
        localizer.showHidden = false;
    }

    @Test
    void asciiBinaryChoiceReachesLocalizer() throws Exception {
        OptionRadioButton binary = find(frame, OptionRadioButton.class).get(0);
        AltRadioButton ascii = find(frame, AltRadioButton.class).get(0);
        // ascii is the starting choice; the first OptionRadioButton switches to binary.
        assertTrue(localizer.ascii);
        edt(binary::doClick);
        assertFalse(localizer.ascii);
        edt(ascii::doClick);
        assertTrue(localizer.ascii);
    }

    @Test
    void refreshTextRelabelsWindow() throws Exception {
        Properties texts = new Properties();
        texts.setProperty("", "Relabelled");
        localizer.setResources(texts);
        edt(frame::refreshText);
        edt(() -> {
            assertEquals("Relabelled", find(frame, JLabel.class).get(0).getText());
            assertEquals("Relabelled", frame.getJMenuBar().getMenu(0).getText());
            assertEquals("Relabelled", table.getColumnName(1));
            assertEquals("Relabelled", find(frame, JTable.class).get(1).getColumnName(1));
            assertEquals("Relabelled", find(frame, PathLabel.class).get(0).getText());
        });
        // Empty resources are put back so that later tests in the same JVM do not see the
        // relabelled texts.
        localizer.setResources(new Properties());
    }

    @Test
    void fileExitClosesProgram() throws Exception {
        // Starts a child JVM with the same classpath that runs this class's main. Exit code 1
        // means File > Exit ended it; 3 means it was still running after 20 s.
        Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), FtpFrameTest.class.getName())
                .inheritIO().start();
        assertTrue(p.waitFor(60, TimeUnit.SECONDS));
        assertEquals(1, p.exitValue());
    }

    /** Run in a child JVM by fileExitClosesProgram: File > Exit, else exit code 3. */
    public static void main(String[] args) throws Exception {
        // Opens its own frame, since this JVM runs no @BeforeAll.
        frame = startFrame();
        edt(() -> find(frame, ExitAction.class).get(0).doClick());
        Thread.sleep(20000);
        System.exit(3);
    }
}
