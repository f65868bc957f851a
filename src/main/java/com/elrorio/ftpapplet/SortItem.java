/*
 * Menu action built like the other ActionButton items, from a listener, a localizer and its text.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/** Context menu item of the advanced menu. */
public class SortItem extends ActionButton {

    public SortItem(ActionListener listener, Localizer localizer, String text) {
        super(listener, localizer, text);
    }

    public void execute() {}
}
