/*
 * A modal dialog with one text field that asks for a name and passes it to the Localizer:
 * acceptRemoteInput when built for the server side, acceptInput for the local side. OK, Enter in
 * the field (its action event) and an Enter key release from the buttons all send the text; Cancel
 * only closes. The prompt text comes from a key decoded in the static block and looked up through
 * localize.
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
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.layout.CellBuilder;
import app.layout.TableLayout;

/**
 * Implements a Java <code>JDialog</code> to provide an input field for text.
 */
public class InputDialog extends JDialog implements ActionListener, KeyListener {
	private Localizer context;

	private boolean remote;
	private JLabel prompt;
	private JTextField input;
	private JPanel panel;
	private ButtonPanel buttons;
	/**
	 * The prompt key, set once by the static block below.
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
		
		// Each character is XORed with a key picked by its index modulo 5, as in
		// FolderPickerDialog.decode but with other keys; the array from toCharArray is changed in
		// place.
		while ((length) > i)  {
			char[] buffer = chars;
			int index = i;
				
			char ch = buffer[index];
			char key;
			int mod = i % 5;
			

			switch (mod) {
			default: key = 103;
			break;

			case 1: key = 87;
			break;

			case 2: key = 14;
			break;

			case 3: key = 44;
			break;

			case 0: key = 108;
			break;

			}

			buffer[index] = (char) (ch ^ key);
			
			i++;
		}

		String s = new String(chars).intern();
		int end = length;
		str = s;
	}
	

	public InputDialog(Localizer context, boolean remote, JFrame frame, String title) {
		super(frame, title, true);
		CellBuilder cb;
		this.context = context;
		this.remote = remote;

		// Places the dialog relative to its owner through Localizer.positionDialog.
		context.prepareWindow(this);
		setBackground(context.getBackgroundColor());

		int cols[] = { 11, 0, 11 };
		int rows[] = {};
    	TableLayout layout = new TableLayout((cols), (rows));
		cb = new CellBuilder();

		getContentPane().setLayout(layout);

		prompt = new JLabel(context.localize(str));
		prompt.setForeground(context.getForegroundColor());
		input = new JTextField(20);
		input.setBackground(context.getFieldBackground());
		input.setForeground(context.getFieldForeground());
		// Enter in the field fires an action whose source is the JTextField, handled the same way
		// as OK.
		input.addActionListener(this);

		panel = new JPanel();
		panel.add(prompt);
		panel.add(input);

		getContentPane().add(panel, cb.setRowColumnReset(2, 2));

		// The dialog receives both the buttons' actions and their key events.
		buttons = new ButtonPanel(context, this, this);
		getContentPane().add(buttons, cb.setRowColumnTextReset(4, 2, ""));

		pack();
	}

	public void actionPerformed(ActionEvent event) {
		handleEvent(event);
	}

	private void handleEvent(AWTEvent event) {
		Object source = event.getSource();

		// Read once for all branches; blank text is ignored later by the Localizer's accept
		// methods.
		String s = input.getText();

		if (source instanceof OkButton) {
			if (remote) {
				// The dialog is closed first; the Localizer then creates or renames with the typed
				// name and reloads that side.
				dispose();
				context.acceptRemoteInput(s);
			} else {
				dispose();
				context.acceptInput(s);
			}
		} else if (source instanceof CancelButton) {
			dispose();
		} else {
			// Events from any other source are ignored.
			if (!(source instanceof JTextField)) {
				return;
			}

			if (remote) {
				dispose();
				context.acceptRemoteInput(s);
			} else {
				dispose();
				context.acceptInput(s);
			}
		}
	}

	public void keyPressed(KeyEvent event) {
	}

	public void keyReleased(KeyEvent event) {
		// Only Enter counts; the key event's source then decides between OK, Cancel and the field,
		// as for actions.
		if (event.getKeyCode() == KeyEvent.VK_ENTER) {
			handleEvent(event);
		}
	}

	public void keyTyped(KeyEvent event) {
	}

}
