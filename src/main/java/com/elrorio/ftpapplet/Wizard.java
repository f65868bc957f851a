/*
 * Pairs a Localizer with a dialog; the dialog is private, and package code reaches it through the
 * static getDialog.
 */
package com.elrorio.ftpapplet;

import javax.swing.JDialog;

/** The startup wizard: its dialog, and the context told when StartupTask closes it. */
public class Wizard {

    Localizer context;
    private JDialog dialog;

    public Wizard(Localizer context, JDialog dialog) {
        this.context = context;
        this.dialog = dialog;
    }

    static JDialog getDialog(Wizard wizard) {
        return wizard.dialog;
    }
}
