/*
 * Import handler whose enabled state comes from a stored setting, and which hands every import to
 * the owner's handleImport.
 */
package com.elrorio.ftpapplet;

import javax.swing.JComponent;

public class SettingsPanel extends AbstractImportHandler {
    private static final String str;

    static {
        char[] chars;
        int length;
        int j;
        char[] source = "".toCharArray();
        length = source.length;
        j = 0;
        chars = source;
        // Each character is XORed with one of five character keys chosen by its position modulo 5;
        // the interned result names the setting read in the constructor.
        while (length > j) {
            char[] buffer = chars;
            int k = j;
            char c = buffer[k];
            char key;
            int mod = j % 5;
            switch(mod) {
            case 1:
                key = 'z';
                break;

            default:
                key = 'M';
                break;

            case 0:
                key = '9';
                break;

            case 2:
                key = ';';
                break;

            case 3:
                key = ':';
                break;
            }
            buffer[k] = (char)(c ^ key);
            j++;
        }
        String s = (new String(chars)).intern();
        int end = length;
        str = s;
    }

    public SettingsPanel(Localizer context) {
        super(context);
        boolean flag = true;
        // With no setting the handler is enabled. Otherwise Boolean.valueOf enables it only for
        // "true" in any letter case, so "TRUE" enables it and "yes" disables it. The presence
        // check reads from owner, while the value is read from context.
        flag = owner.getSetting(SettingsPanel.str) != null ? Boolean.valueOf(context.getSetting(SettingsPanel.str)).booleanValue() : true;
        setEnabled(flag);
    }
    
    @Override
    protected void importComponent(JComponent component) {
        // The component passed in is not looked at.
        owner.handleImport();
    }

}
