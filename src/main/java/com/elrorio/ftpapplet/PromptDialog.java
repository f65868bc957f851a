/*
 * A modal confirmation dialog built like ConfirmDialog: one localized message above a ButtonPanel
 * that is given this dialog as both its action listener and its key listener. On OK it closes
 * itself, then asks the owner to delete the current selection and then to complete the prompt, in
 * that order. Cancel only closes it. Clicks and Enter key releases both go through onEvent, which
 * chooses by the class of the event source.
 */
package com.elrorio.ftpapplet;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.layout.CellBuilder;
import app.layout.TableLayout;

public class PromptDialog extends JDialog implements ActionListener, KeyListener {

    private Localizer owner;
    private JLabel label;
    private JPanel contentPanel, buttonPanel;

    public PromptDialog(Localizer owner, JFrame frame, String title) {
        super(frame, title, true);
        this.owner = owner;
        this.owner.prepareDialog(this);
        setBackground(this.owner.getBackgroundColor());

        label = new JLabel(this.owner.getLocalizedText(key));
        label.setForeground(this.owner.getForegroundColor());

        TableLayout layout = new TableLayout(new int[]{11, 0, 11}, new int[]{});
        CellBuilder cellBuilder = new CellBuilder();
        contentPanel = new JPanel();
        contentPanel.setLayout(layout);

        buttonPanel = new ButtonPanel(this.owner, this, this);

        contentPanel.add(label, cellBuilder.setRowColumnReset(2, 2));
        contentPanel.add(buttonPanel, cellBuilder.setRowColumnTextReset(4, 2, ""));

        getContentPane().add(contentPanel);

        pack();
    }

    public void actionPerformed(ActionEvent e) {
        onEvent(e);
    }

    private void onEvent(AWTEvent e) {
        Object object = e.getSource();
        if (object instanceof OkButton) {
            // dispose comes first, so the dialog is already closed when deleteSelection and
            // completePrompt run.
            dispose();
            owner.deleteSelection();
            owner.completePrompt();
        } else if (object instanceof CancelButton) {
            dispose();
        }
    }

    public void keyPressed(KeyEvent e) {
    }

    /**
     * Enter is acted on when the key is released, not when it is pressed. onEvent still checks the
     * source, so only an OK or Cancel button reacts.
     */
    public void keyReleased(KeyEvent e) {
        if (e.getKeyCode() == KeyEvent.VK_ENTER) {
            onEvent(e);
        }
    }

    public void keyTyped(KeyEvent e) {
    }
    private static final String key = "".intern();

}
