/*
 * Cancels the running transfer from the progress bar's popup by handing the click to the shared
 * Localizer's cancel handler.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * The progress bar's menu item: cancels the running transfer.
 */
public class MenuItem extends ActionButton {

    public MenuItem(ActionListener listener, ProgressBarMenu menu, Localizer localizer, String text) {
        super(listener, localizer, text);
    }

    /**
     * ProgressBarMenu.actionPerformed runs this when the item fires.
     */
    public void execute() {
        localizer.handleCancel();
    }
}
