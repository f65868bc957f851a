/*
 * A radio button whose label is looked up through the Localizer, which also gets the button and
 * its group registered and supplies its colours; run as a Command, it asks the Localizer to select
 * ASCII mode.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ItemListener;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;

public class AltRadioButton extends JRadioButton implements Command
{
    private Localizer localizer;
    private static final String strings;

    public AltRadioButton(ItemListener listener, Localizer localizer, ButtonGroup group)
    {
        // The label is resolved through the localizer from the key built in the static block, and
        // false makes the button start unselected.
        super(localizer.getString(strings), false);
        addItemListener(listener);
        this.localizer = localizer;
        localizer.register(this);
        localizer.registerGroup(group);
        setBackground(localizer.getBackgroundColor());
        setForeground(localizer.getForegroundColor());
    }

    public void execute()
    {
        localizer.selectAscii();
    }

    static 
    {
        // XOR-decode the label key
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            // Each character is XORed with one of five values picked by its index modulo 5, so the
            // pattern repeats every five characters.
            char c2 = (char)(c ^ (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 23 : 52 : 19 : 24 : 75));
            ac[j] = c2;
        }

        strings = (new String(ac)).intern();
    }
}
