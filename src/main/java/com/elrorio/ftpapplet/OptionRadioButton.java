/*
 * A radio button that registers itself and its group with the Localizer, takes its colours from it
 * and starts selected; run as a Command, it asks the Localizer to select binary mode.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class OptionRadioButton extends JRadioButton implements Command
{
    private static final String strings;
    private Localizer localizer;

    public OptionRadioButton(ItemListener listener, Localizer localizer, ButtonGroup group)
    {
        // Unlike AltRadioButton, the text is used as is rather than looked up through the
        // localizer, and true makes this the selected choice in its group at the start.
        super(strings, true);
        addItemListener(listener);
        this.localizer = localizer;
        localizer.register(this);
        localizer.registerGroup(group);
        setBackground(localizer.getBackgroundColor());
        setForeground(localizer.getForegroundColor());
    }

    public void execute()
    {
        localizer.selectBinary();
    }

    static 
    {
        // XOR-decode the button text
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            // The XOR value repeats every five characters and is chosen by index modulo 5.
            char c2 = (char)(c ^ (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 99 : 10 : 53 : 41 : 27));
            ac[j] = c2;
        }

        strings = (new String(ac)).intern();
    }
}
