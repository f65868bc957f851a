/*
 * Modal dialog over the verifier's frame, titled with the host, that shows the key fingerprint
 * with yes and no buttons labelled from the look-and-feel defaults. Yes hands the dialog to a
 * ResetActionListener, while no only disposes it. Building and showing both happen inside the
 * constructor.
 */
package com.elrorio.ftpapplet;

import java.awt.BorderLayout;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

/** The host-key prompt: the host and its key's fingerprint; accepting goes to ResetActionListener. */
class ConnectionPanel extends JDialog {

    final HostKeyVerifier verifier;

    ConnectionPanel(HostKeyVerifier verifier, String host, String fingerprint) {
        super(HostKeyVerifier.getFrame(verifier), host, true);
        this.verifier = verifier;
        JButton accept = new JButton(UIManager.getString("OptionPane.yesButtonText"));
        accept.addActionListener(new ResetActionListener(this));
        JButton reject = new JButton(UIManager.getString("OptionPane.noButtonText"));
        reject.addActionListener(e -> dispose());
        JPanel buttons = new JPanel();
        buttons.add(accept);
        buttons.add(reject);
        // Added without a constraint, the label goes to the centre of the content pane's
        // BorderLayout, above the buttons in the south.
        getContentPane().add(new JLabel(fingerprint));
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        Localizer.prepareWindow(this);
        // Because the dialog is modal, this call does not return until the dialog is closed, so
        // every part must be added and packed before it.
        setVisible(true);
    }

    /** The key was answered: the prompt closes. */
    static void close(ConnectionPanel dialog) {
        dialog.dispose();
    }
}
