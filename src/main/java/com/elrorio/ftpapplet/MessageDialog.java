/*
 * Modal confirmation dialog with a localized message above a button panel. OK disposes the window
 * and then calls confirmAlternate or confirm on the Localizer, chosen by the alternate flag given
 * at construction. Cancel only disposes the window. Action events and Enter key releases both go
 * through handleEvent.
 */
package com.elrorio.ftpapplet;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.layout.CellBuilder;
import app.layout.TableLayout;

public class MessageDialog extends JDialog implements ActionListener, KeyListener {
	/**
	 * Chooses which Localizer callback the OK button triggers.
	 */
	private boolean alternate;

	private JLabel message;
	private JPanel panel;
	private JPanel buttons;
	ImageIcon icon;
	private Localizer context;
	/**
	 * Key for the message text, localized in the constructor; the title comes from the caller.
	 */
	private static final String str;
	
	static {
		char[] chars;
		int length;
		int i;
		char[] source = "".toCharArray();
		length = source.length;
		i = 0;
		chars = source;

		// The same position-keyed XOR over five keys as in the sibling dialogs.
		while ((length) > i)  {
			char[] buffer = chars;
			int index = i;
				
			char ch = buffer[index];
			char key;
			int mod = i % 5;
			

			switch (mod) {
			default: key = 28;
			break;

			case 1: key = 112;
			break;

			case 2: key = 107;
			break;

			case 3: key = 37;
			break;

			case 0: key = 89;
			break;

			}

			buffer[index] = (char) (ch ^ key);
			
			i++;
		}

		String s = new String(chars).intern();
		str = s;
		int end = length;
	}

	public MessageDialog(Localizer context, boolean alternate, JFrame frame, String title) {
		super(frame, title, true);

		this.context = context;

		this.alternate = alternate;
		// The window is prepared before any component is added.
		context.prepareWindow(this);
		setBackground(context.getBackgroundColor());

		message = new JLabel(context.localize(str));
		message.setForeground(context.getForegroundColor());

		int cols[] = { 11, 0, 11 };
		int rows[] = {};
    	TableLayout layout = new TableLayout((cols), (rows));

		CellBuilder cb = new CellBuilder();

		panel = new JPanel();
		panel.setLayout(layout);

		// buttons is typed as JPanel but holds a ButtonPanel; handleEvent tells its buttons apart
		// only by their class.
		buttons = new ButtonPanel(context, this, this);

		panel.add(message, cb.setRowColumnReset(2, 2));
		panel.add(buttons, cb.setRowColumnTextReset(4, 2, ""));

		getContentPane().add(panel);

		pack();
	}

	public void actionPerformed(ActionEvent event) {
		handleEvent(event);
	}

	public void keyReleased(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			handleEvent(event);
		}
	}

	private void handleEvent(AWTEvent event) {
		Object source = event.getSource();

		if (source instanceof OkButton) {

			// In both branches dispose runs before the callback, so the dialog is already gone
			// when the Localizer reacts.
			if (alternate) {
				dispose();
				context.confirmAlternate();

			} else {
				dispose();
				context.confirm();

			}
		} else {
			// A source that is neither an OkButton nor a CancelButton leaves the dialog open.
			if (source instanceof CancelButton) {

				dispose();

			}

			return;
		}
	}

	public void keyPressed(KeyEvent event) {
	}

	public void keyTyped(KeyEvent event) {
	}
	

}
