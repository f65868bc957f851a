/*
 * White panel with two red labels stacked in a one-column table. The first shows the online or
 * offline text, according to context.isConnected when the panel is built. The second holds a
 * message that showMessage replaces later. The three texts are built once, at class load. Only the
 * message label is kept in a field, so the status label is not relabelled when the connection
 * changes afterwards.
 */
package com.elrorio.ftpapplet;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.JPanel;

import app.layout.CellBuilder;
import app.layout.TableLayout;

/**
 * Implements the status panel showing the connection
 * status (online/offline).
 */
public class StatusPanel extends JPanel {
    Localizer context;

    private String offlineText;
    private String onlineText;
    private JLabel messageLabel;
    /**
     * Index 0 holds the online text, index 1 the offline text and index 2 the initial message.
     */
    private static final String[] texts;

    static {
        String[] strings = new String[3];

        char[] chars = "".toCharArray();
        int length = chars.length;
        int j = 0;
        // Each of the three strings runs through the same loop, which XORs every character with
        // one of five keys that cycle by position modulo 5.
        while (length > j) {
            char c = chars[j];
            char key;
            switch(j % 5) {
            case 1:
                key = '[';
                break;

            default:
                key = 't';
                break;

            case 0:
                key = '>';
                break;

            case 2:
                key = 'x';
                break;

            case 3:
                key = '?';
                break;
            }
            chars[j] = (char)(c ^ key);
            j++;
        }
        String s = (new String(chars)).intern();
        int end = length;
        strings[0] = s;

        // The same transformation and keys as above; the result is stored at index 1.
        char[] chars1 = "".toCharArray();
        int length1 = chars1.length;
        j = 0;
        while (length1 > j) {
            char c = chars1[j];
            char key;
            switch(j % 5) {
            case 1:
                key = '[';
                break;

            default:
                key = 't';
                break;

            case 0:
                key = '>';
                break;

            case 2:
                key = 'x';
                break;

            case 3:
                key = '?';
                break;
            }
            chars1[j] = (char)(c ^ key);
            j++;
        }
        String s1 = (new String(chars1)).intern();
        int end1 = length1;
        strings[1] = s1;

        // The same again; the result is stored at index 2.
        char[] chars2 = "".toCharArray();
        int length2 = chars2.length;
        j = 0;
        while (length2 > j) {
            char c = chars2[j];
            char key;
            switch(j % 5) {
            case 1:
                key = '[';
                break;

            default:
                key = 't';
                break;

            case 0:
                key = '>';
                break;

            case 2:
                key = 'x';
                break;

            case 3:
                key = '?';
                break;
            }
            chars2[j] = (char)(c ^ key);
            j++;
        }
        String s2 = (new String(chars2)).intern();
        int end2 = length2;
        strings[2] = s2;
        texts = strings;
    }

    public StatusPanel(Localizer context) {
        offlineText = texts[1];
        onlineText = texts[0];
        // 0xffffff gives white for the background, and (255, 0, 0) gives the red used for both
        // labels.
        Color background = new Color(0xffffff);
        Color black = new Color(0, 0, 0);
        Color textColor = new Color(255, 0, 0);
        this.context = context;
        int cols[] = {
            0
        };
        int rows[] = {
            0, 0
        };
        TableLayout layout = new TableLayout(cols, rows);
        CellBuilder cb = new CellBuilder();
        setLayout(layout);
        JLabel statusLabel = null;
        // The connection state is read only here, once.
        if (context.isConnected())
            statusLabel = new JLabel(onlineText);
        else
            statusLabel = new JLabel(offlineText);
        // The label is kept in messageLabel so that showMessage can change its text later.
        JLabel message = messageLabel = new JLabel(texts[2]);
        setBackground(background);
        statusLabel.setForeground(textColor);
        message.setForeground(textColor);
        // Both labels go in column 1, the status in row 1 and the message in row 2.
        add(statusLabel, cb.setRowColumnTextReset(1, 1, ""));
        add(message, cb.setRowColumnTextReset(2, 1, ""));
    }

    /**
     * Changes only the message label; the status label is left as it was.
     */
    public void showMessage(String message) {
        messageLabel.setText(message);
    }
}
