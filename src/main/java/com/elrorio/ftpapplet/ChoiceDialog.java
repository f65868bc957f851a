/*
 * Modal dialog that shows one text label above an OK button and closes itself when that button
 * fires an action or when Enter is released on it. The constructor places both widgets in a
 * three-column table, using colours from the Localizer. The ActionListener path and the
 * KeyListener path both go through one handler, which disposes the window.
 */
package com.elrorio.ftpapplet;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import app.layout.CellBuilder;
import app.layout.TableLayout;

public class ChoiceDialog extends JDialog implements ActionListener, KeyListener {
	private Localizer context;

	private OkButton okButton;

	private JLabel message;

	/**
	 * Label key for the OK button; it is built once at class load and passed through
	 * Localizer.localize in the constructor.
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

		// Each character is XORed with one of five fixed keys chosen by its position modulo 5, so
		// positions 0, 5 and 10 share a key; the result is interned.
		while ((length) > i)  {
			char[] buffer = chars;
			int index = i;
				
			char ch = buffer[index];
			char key;
			int mod = i % 5;
			

			switch (mod) {
			default: key = 112;
			break;

			case 1: key = 35;
			break;

			case 2: key = 6;
			break;

			case 3: key = 122;
			break;

			case 0: key = 100;
			break;

			}

			buffer[index] = (char) (ch ^ key);
			
			i++;
		}

		String s = new String(chars).intern();
		str = s;
		int end = length;
	}

	public ChoiceDialog(Localizer context, JFrame frame, String title,
			String text) {
		super(frame, title, true);

		this.context = context;

		int cols[] = { 11, 0, 11 };
		int rows[] = {};

		setBackground(context.getBackgroundColor());
		TableLayout layout = new TableLayout((cols), (rows));
		CellBuilder cb = new CellBuilder();

		getContentPane().setLayout(layout);

		// The button is created before it is added; handleEvent recognises it by its class, not by
		// this reference.
		okButton = new OkButton(this, this, context, context.localize(str));
		okButton.setBackground(context.getButtonBackground());
		okButton.setForeground(context.getButtonForeground());

		message = new JLabel(text);
		message.setForeground(context.getForegroundColor());
		getContentPane().add(message, cb.setRowColumnReset(2, 2));
		getContentPane().add(okButton, cb.setRowColumnTextReset(4, 2, ""));

		pack();
	}

	public void actionPerformed(ActionEvent event) {
		handleEvent(event);
	}

	private void handleEvent(AWTEvent event) {
		Object source = event.getSource();
		// Only an OkButton source closes the dialog; an event from any other source is ignored.
		if (source instanceof OkButton) {

			dispose();

		}
	}



	public void keyPressed(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
		// Only Enter, on release, counts, and the event's source must still be an OkButton for the
		// dialog to close.
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			handleEvent(event);
		}	
	}

	public void keyTyped(KeyEvent event) {
	}
}
