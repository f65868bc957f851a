/*
 * Popup menu for the progress bar with one cancel item; it is that item's listener and runs
 * whatever Command fired. The item's label is looked up through the bar's Localizer with a key the
 * static initializer builds once.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;

public class ProgressBarMenu extends JPopupMenu implements ActionListener
{
    private static final String strings;
    final ProgressBar owner;

    ProgressBarMenu(ProgressBar bar)
    {
        // Set before buildMenu, which reads the Localizer through owner.
        owner = bar;
        buildMenu();
    }

    /**
     * Every item added to this menu must implement Command, or this cast throws
     * ClassCastException.
     */
    public void actionPerformed(ActionEvent e)
    {
        ((Command)e.getSource()).execute();
    }

    private void buildMenu()
    {
        add(new MenuItem(this, this, ProgressBar.localizerOf(owner), ProgressBar.localizerOf(owner).getString(strings)));
    }

    /**
     * Runs once at class load, so the key is ready before any menu is built.
     */
    static 
    {
        // XOR-decode the label key
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            char c2 = (char)(c ^ (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 13 : 100 : 31 : 50 : 16));
            ac[j] = c2;
        }

        strings = (new String(ac)).intern();
    }
}
