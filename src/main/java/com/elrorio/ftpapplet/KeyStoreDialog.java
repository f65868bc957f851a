package com.elrorio.ftpapplet;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/** Asks for the client keystore's file and password; OK loads it through the action. */
public class KeyStoreDialog extends JDialog implements KeyStoreCallback, ActionListener {

    // the message keys, hidden like the other classes' strings
    private static final String[] KEYS = { "", "" };
    private Localizer localizer;
    private KeyStoreAction action;
    private JTextField file = new JTextField(30);
    private JPasswordField password = new JPasswordField();
    private JLabel message = new JLabel();

    public KeyStoreDialog(Localizer localizer, JFrame owner, String title) {
        super(owner, title, true);
        this.localizer = localizer;
        getContentPane().setLayout(new GridLayout(0, 1));
        getContentPane().add(file);
        getContentPane().add(password);
        getContentPane().add(message);
        getContentPane().add(new ButtonPanel(localizer, this, null));
        pack();
        Localizer.prepareWindow(this);
    }

    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (source instanceof OkButton)
            action.load(this);
        else if (source instanceof CancelButton)
            action.cancel(this);
    }

    public void setFileName(String name) { file.setText(name); }

    public void setPassword(String text) { password.setText(text); }

    public void setAction(KeyStoreAction action) { this.action = action; }

    public String getFileName() { return file.getText(); }

    public char[] getPassword() { return password.getPassword(); }

    public void close() { dispose(); }

    public void showWrongPassword() {
        message.setText(localizer.getString(KEYS[0]));
        password.setText("");
    }

    public void showMissingFile() {
        message.setText(localizer.getString(KEYS[1]));
    }

    public void showError(Exception e) {
        message.setText(e.toString());
    }
}
