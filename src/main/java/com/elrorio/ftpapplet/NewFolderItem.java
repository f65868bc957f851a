package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class NewFolderItem extends CommandMenuItem implements Command {

    public NewFolderItem(ActionListener listener, Localizer owner, String command) {
        super(listener, owner, command);
        this.localizer = owner;
    }

    public void execute() {
        localizer.createNewFolder();
    }
}
