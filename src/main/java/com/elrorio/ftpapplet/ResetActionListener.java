package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionListener implements ActionListener {

    final ConnectionPanel panel;

    ResetActionListener(ConnectionPanel panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        HostKeyVerifier.getEvent(panel.verifier).setVerify(false);
        HostKeyVerifier.getOwner(panel.verifier).setHostKeyAccepted(true);
        ConnectionPanel.refresh(panel);
        HostKeyVerifier.getOwner(panel.verifier).statusDisplay.showMessage(HostKeyVerifier.getOwner(panel.verifier).getLocalizedText(key));
    }
    private static final String key = "".intern();
}
