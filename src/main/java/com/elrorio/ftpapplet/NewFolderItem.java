/*
 * A command button whose execute asks its localizer to create a new folder; the listener and the
 * text are passed on to ActionButton.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class NewFolderItem extends ActionButton implements Command {

    public NewFolderItem(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
        this.localizer = localizer;
    }

    public void execute() {
        localizer.createNewFolder();
    }
}
