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

    protected void setOwner(Localizer appContext) {

        boolean controlFlag = Localizer.controlFlag;

        if (!controlFlag) {

            owner = appContext;

            if (appContext.getParentContainer() instanceof JApplet) {

                frame = JOptionPane.getFrameForComponent((JApplet) appContext.getParentContainer());
                if (!controlFlag) return;
            }
        }

        frame = (Frame) appContext.getParentContainer();
    }

    protected void setCallback(ConnectionSettings callback) {

        this.callback = callback;
    }

    static Frame getFrame(HostKeyVerifier hkv) {

        return hkv.frame;
    }

    static Localizer getOwner(HostKeyVerifier hkv) {

        return hkv.owner;
    }

    static VerifyHostKeyEvent getEvent(HostKeyVerifier hkv) {

        return hkv.event;
    }

    static ConnectionSettings getCallback(HostKeyVerifier hkv) {

        return hkv.callback;
    }

    public void verifyHostKey(VerifyHostKeyEvent e) {

        this.event = e;

        if (owner.shouldVerifyHostKey(e.getFingerprint())) {

            new ConnectionPanel(this, e.getHost().getHostAddress(), e.getFingerprint());
        }
    }
}
