/*
 * Receives SSH host-key verification events and, when the owning Localizer reports that a
 * fingerprint should be verified, opens a ConnectionPanel with the host address and fingerprint.
 * setOwner must be called before any event arrives, because verifyHostKey calls methods on the
 * owner; setOwner also finds a Frame from the parent container. The static accessors give other
 * classes in the package the frame, owner, latest event and ConnectionSettings callback.
 */
package com.elrorio.ftpapplet;

import com.elrorio.inet.ssh.util.VerifyHostKeyEvent;
import com.elrorio.inet.ssh.util.VerifyHostKeyListener;

import java.awt.Frame;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

public class HostKeyVerifier implements VerifyHostKeyListener {

    private Localizer owner;
    private ConnectionSettings callback;
    private VerifyHostKeyEvent event;
    private Frame frame = null;

    protected void setOwner(Localizer localizer) {

        boolean controlFlag = Localizer.controlFlag;

        if (!controlFlag) {

            owner = localizer;

            // A JApplet is not a Frame, so its enclosing Frame is found through JOptionPane; any
            // other parent is cast to Frame, which throws ClassCastException if it is not one.
            if (localizer.getParentContainer() instanceof JApplet) {

                frame = JOptionPane.getFrameForComponent((JApplet) localizer.getParentContainer());
                if (!controlFlag) return;
            }
        }

        frame = (Frame) localizer.getParentContainer();
    }

    protected void setCallback(ConnectionSettings callback) {

        this.callback = callback;
    }

    static Frame getFrame(HostKeyVerifier verifier) {

        return verifier.frame;
    }

    static Localizer getOwner(HostKeyVerifier verifier) {

        return verifier.owner;
    }

    static VerifyHostKeyEvent getEvent(HostKeyVerifier verifier) {

        return verifier.event;
    }

    static ConnectionSettings getCallback(HostKeyVerifier verifier) {

        return verifier.callback;
    }

    public void verifyHostKey(VerifyHostKeyEvent e) {

        this.event = e;

        if (owner.shouldVerifyHostKey(e.getFingerprint())) {

            new ConnectionPanel(this, e.getHost().getHostAddress(), e.getFingerprint());
        }
    }
}
