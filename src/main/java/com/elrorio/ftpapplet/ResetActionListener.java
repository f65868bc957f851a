/*
 * On an action, turns verification off on the verifier's event and marks the host key as accepted
 * on the verifier's owner. It then closes the connection panel and shows a localized message
 * through the owner's status display.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {

    final ConnectionPanel dialog;

    ResetActionListener(ConnectionPanel dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        HostKeyVerifier.getEvent(dialog.verifier).setVerify(false);
        HostKeyVerifier.getOwner(dialog.verifier).setHostKeyAccepted(true);
        ConnectionPanel.close(dialog);
        HostKeyVerifier.getOwner(dialog.verifier).statusDisplay.showMessage(HostKeyVerifier.getOwner(dialog.verifier).getLocalizedText(key));
    }
    private static final String key = "".intern();
}
