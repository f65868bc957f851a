package com.elrorio.ftpapplet;

import static com.elrorio.ftpapplet.FtpFrameTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** File operations and transfers, driven through the window's menus and dialogs. */
class TransfersTest {

    @BeforeAll
    static void open() throws Exception {
        dir = Files.createTempDirectory("t");
        if (frame == null)
            FtpFrameTest.start();
    }

    /** Selects the rows, opens the table's context menu and clicks the item of that class. */
    static void menu(JTable t, Class<?> item, int... rows) {
        edt(() -> {
            t.clearSelection();
            for (int r : rows)
                t.addRowSelectionInterval(r, r);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_RELEASED, 0, MouseEvent.BUTTON3_DOWN_MASK, 5, 5, 1, true, MouseEvent.BUTTON3));
        });
        Component popup = MenuSelectionManager.defaultManager().getSelectedPath()[0].getComponent();
        SwingUtilities.invokeLater(() -> find((java.awt.Container) popup, (Class<AbstractButton>) item).get(0).doClick());
    }

    /** Waits for the dialog of that class, types the text if it has a field, and presses the button. */
    static void answer(Class<? extends Window> dialog, String text, Class<? extends AbstractButton> button) throws Exception {
        Window[] w = new Window[1];
        for (int i = 0; i < 100 && w[0] == null; i++) {
            Thread.sleep(50);
            for (Window k : Window.getWindows())
                if (dialog.isInstance(k) && k.isShowing())
                    w[0] = k;
        }
        assertNotNull(w[0], "no dialog");
        edt(() -> {
            find(w[0], JTextField.class).forEach(f -> f.setText(text));
            find(w[0], button).get(0).doClick();
        });
    }

    @Test
    void deleteLocalFileAndFolderAfterConfirmingNothingOnCancel() throws Exception {
        Path d = folder("del", "keep", "gone");
        folder("del/sub", "inner");
        list(d, "/", "sub/", "gone", "keep");
        menu(table, DeleteItem.class, 1, 2);
        answer(PromptDialog.class, null, CancelButton.class);
        Thread.sleep(300);
        assertEquals(List.of("/", "sub/", "gone", "keep"), rows());
        menu(table, DeleteItem.class, 1, 2);
        answer(PromptDialog.class, null, OkButton.class);
        await(() -> rows().equals(List.of("/", "keep")));
        assertFalse(Files.exists(d.resolve("sub")));
    }

    @Test
    void renameAndNewFolderLocallyBlankNameRefused() throws Exception {
        Path d = folder("ren", "old");
        list(d, "/", "old");
        menu(table, RenameItem.class, 1);
        answer(PromptDialog2.class, "new", OkButton.class);
        await(() -> rows().equals(List.of("/", "new")));
        menu(table, RenameItem.class, 1);
        answer(PromptDialog2.class, " ", OkButton.class);
        menu(table, NewFolderItem.class);
        answer(PromptDialog2.class, "", OkButton.class);
        menu(table, NewFolderItem.class);
        answer(PromptDialog2.class, "made", OkButton.class);
        await(() -> rows().equals(List.of("/", "made/", "new")));
    }
}
