/*
 * A Command that asks the applet context to show a page. It takes the document URL from the
 * Localizer and falls back to a fixed address from the static block when that is null. The page
 * opens in the target frame named by strings. The Localizer's container has to be a JApplet,
 * because the cast is not checked.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JApplet;

public class OpenPageAction extends ActionListenerBase
    implements Command
{
    private static final String fallbackUrl;
    private static final String strings;

    public OpenPageAction(ActionListener listener, Localizer localizer, String text)
    {
        super(listener, localizer, text);
    }

    public void execute()
    {
        try
        {
            URL url = null;
            String s = localizer.getDocumentUrl();
            // With altFlow set the fallback is skipped, so a null address goes straight to the URL
            // constructor.
            if(s == null && !Localizer.altFlow) s = fallbackUrl;
            url = new URL(s);
            ((JApplet)localizer.getContainer()).getAppletContext().showDocument(url, strings);
        }
        catch(MalformedURLException malformedurlexception) { 
            // A malformed address is only printed, and no page is shown.
            malformedurlexception.printStackTrace();
        }
    }

    static 
    {
        // XOR-decode the target frame name and the fallback address
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; i > j; j++)
        {
            char c = ac[j];
            // Both strings are built with the same five-value XOR cycle by index.
            char c5 = (char)(c ^ (j % 5 != 0 ? j % 5 != 1 ? j % 5 != 2 ? j % 5 != 3 ? 63 : 104 : 119 : 36 : 60));
            ac[j] = c5;
        }

        strings = (new String(ac)).intern();
        char ac1[] = "".toCharArray();
        i = ac1.length;
        for(int k = 0; i > k; k++)
        {
            char c1 = ac1[k];
            char c6 = (char)(c1 ^ (k % 5 != 0 ? k % 5 != 1 ? k % 5 != 2 ? k % 5 != 3 ? 63 : 104 : 119 : 36 : 60));
            ac1[k] = c6;
        }

        fallbackUrl = (new String(ac1)).intern();
    }
}
