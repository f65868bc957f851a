/*
 * Builds a modal about box: the constructor picks caption texts and column placement depending on
 * whether the localizer's parent container is a JApplet, optionally adds an icon, and places three
 * labels in a TableLayout panel with an OK button in a second panel. The dialog registers itself
 * as its own window listener and is passed to the OK button as its listener. On the normal path
 * (Localizer.controlFlag false), an action from an OkButton and the window-closing event both end
 * in dispose().
 */
package com.elrorio.ftpapplet;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.ImageIcon;
import javax.swing.JApplet;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.layout.CellBuilder;
import app.layout.TableLayout;

public class AboutDialog extends JDialog implements ActionListener, KeyListener, WindowListener {

    /**
     * Decoded once at class load; the first two captions are used when the parent is an applet,
     * the last two otherwise.
     */
    private static final String captionOne = decode("");
    private static final String captionTwo = decode("");
    private static final String captionThree = decode("");
    private static final String captionFour = decode("");
    /**
     * Classpath resource path for the icon, resolved against AboutDialog.class by getResource in
     * the constructor.
     */
    private static final String iconResource = decode("");
    private JPanel contentPanel;
    private JPanel buttonPanel;
    private JLabel headerLabel;
    private JLabel detailLabel;
    private JLabel footerLabel;
    private JLabel iconLabel;
    private OkButton closeButton;
    /**
     * Index 2 names the header font family, index 3 is the footer text and index 4 is the key
     * looked up with localizer.getString for the button label; indices 0 and 1 are not read in
     * this class.
     */
    private static final String[] strings = {decode(""), decode(""), decode(""), decode(""), decode("")};

    // XOR-decodes an embedded string with the repeating five-value key
    private static String decode(String value) {

        // Working on the copy from toCharArray leaves the argument string itself unchanged.
        char[] chars = value.toCharArray();

        for (int index = 0; index < chars.length; index++) {

            int key;
            // The key depends only on the position modulo 5, so positions 0, 5, 10 and so on share
            // one key, and running decode twice gives back the input because XOR undoes itself.
            switch (index % 5) {
                case 0:
                    key = 86;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 12;
                    break;
                case 3:
                    key = 104;
                    break;
                default:
                    key = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }

        // intern() returns the pooled instance, so equal decoded constants share one String
        // object.
        return new String(chars).intern();
    }

    public AboutDialog(Localizer localizer, JFrame parent, String title) {

        // The true argument makes the dialog modal, so once shown it blocks input to the parent
        // frame until it is hidden or disposed.
        super(parent, title, true);

        boolean controlFlag = Localizer.controlFlag;

        Container parentContainer = localizer.getParentContainer();

        // Registering itself lets windowClosing dispose the dialog when the title-bar close is
        // used.
        this.addWindowListener(this);

        this.contentPanel = new JPanel();
        this.buttonPanel = new JPanel();

        int columns[] = {};
        int rows[] = {};
        // Column used for all three text labels: 4 by default, set to 2 when the parent is an
        // applet.
        int xStart = 4;

        TableLayout contentLayout = new TableLayout(columns, rows);
        CellBuilder cellBuilder = new CellBuilder();

        contentPanel.setLayout(contentLayout);

        boolean microEdition = localizer.isMicroEdition();
        // Starts from the micro-edition check, but on the normal path it is overwritten below so
        // that only an applet parent hides the icon.
        boolean hideIcon = microEdition;

        if (!controlFlag) {

            boolean applet = parentContainer instanceof JApplet;

            if (applet) {

                xStart = 2;
                int[] cols = {25, 0, 25};

                TableLayout cellLayoutManager = new TableLayout(cols, rows);

                headerLabel = new JLabel(captionOne);
                detailLabel = new JLabel(captionTwo);
                if (controlFlag) {
                    com.elrorio.util.Counter.value++;
                }

            } else {

                int[] cols = {25, 0, 10, 0, 25};

                headerLabel = new JLabel(captionThree);
                detailLabel = new JLabel(captionFour);
            }

            // Bold 16-point header whose font family name comes from strings[2].
            headerLabel.setFont(new Font(strings[2], Font.BOLD, 16));

            footerLabel = new JLabel(strings[3]);

            closeButton = new OkButton(this, this, localizer, localizer.getString(strings[4]));

            // Centred flow layout with 10-pixel horizontal and vertical gaps around the single
            // button.
            buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 10, 10));
            buttonPanel.add(closeButton);

            hideIcon = parentContainer instanceof JApplet;
        }

        if (!hideIcon) {

            ImageIcon imageIcon = new ImageIcon(AboutDialog.class.getResource(iconResource));

            iconLabel = new JLabel(imageIcon);

            contentPanel.add(iconLabel, cellBuilder.setRowColumnSpansReset(2, 2, 1, 5));
        }

        // The three labels differ only in the first CellBuilder argument (2, 4, 6) and share
        // xStart as the second.
        contentPanel.add(headerLabel, cellBuilder.setRowColumnReset(2, xStart));
        contentPanel.add(detailLabel, cellBuilder.setRowColumnReset(4, xStart));
        contentPanel.add(footerLabel, cellBuilder.setRowColumnReset(6, xStart));

        getContentPane().add(contentPanel);

        getContentPane().add(buttonPanel);

        setResizable(false);
        setSize(300, 200);

        // pack() runs after setSize, so the final size comes from the components' preferred sizes,
        // not from 300 by 200.
        pack();
    }

    /**
     * On the normal path, events from sources other than an OkButton return early, and an OkButton
     * source hides the dialog and then disposes it.
     */
    public void actionPerformed(ActionEvent e) {

        Object source = e.getSource();

        if (!Localizer.controlFlag) {

            if (!(source instanceof OkButton)) {
                return;
            }

            setVisible(false);
        }

        dispose();
    }

    public void keyPressed(KeyEvent e) {

    }

    public void keyReleased(KeyEvent e) {

    }

    public void keyTyped(KeyEvent e) {

    }

    public void windowIconified(WindowEvent e) {

    }

    public void windowClosed(WindowEvent e) {

    }

    public void windowDeiconified(WindowEvent e) {

    }

    public void windowActivated(WindowEvent e) {

    }

    /**
     * Disposing releases the dialog's native resources; the other window and key callbacks do
     * nothing.
     */
    public void windowClosing(WindowEvent e) {

        dispose();
    }

    public void windowOpened(WindowEvent e) {

    }

    public void windowDeactivated(WindowEvent e) {

    }
}
