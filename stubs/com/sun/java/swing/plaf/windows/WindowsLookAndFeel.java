// Stand-in for the Windows look and feel, which ships only with Windows JDKs:
// FtpFrame calls its one static member, which keeps whether mnemonics stay hidden.
package com.sun.java.swing.plaf.windows;

/**
 * Only stores the flag passed to setMnemonicHidden; no look and feel behavior is provided.
 */
public class WindowsLookAndFeel {

    static boolean mnemonicHidden = true;

    public static void setMnemonicHidden(boolean hide) {
        mnemonicHidden = hide;
    }
}
