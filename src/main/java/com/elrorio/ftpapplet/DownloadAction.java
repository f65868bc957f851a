/*
 * A menu button whose execute asks the Localizer to download the selected remote entries into the
 * current local folder.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** File menu item: downloads the selected remote entries. */
public class DownloadAction extends ActionButton {

    public DownloadAction(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
    }

    public void execute() {
        localizer.download();
    }
}
