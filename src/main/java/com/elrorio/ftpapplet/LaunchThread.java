/*
 * Thread that creates a new MainFrame and shows a modal MessageDialog on it, with str, passed
 * through Localizer.localize, as the title.
 */
package com.elrorio.ftpapplet;

/**
 * This thread shows a message dialog.
 * @see Localizer
 * @see MessageDialog
 */
public class LaunchThread extends Thread {
	String[] args;

	Localizer context;

	private static final String str;

	static {
		char[] chars;
		int length;
		int i;
		char[] source = "".toCharArray();
		length = source.length;
		i = 0;
		chars = source;
		
		// Each character is XORed with a key picked by its position modulo 5; positions 0, 5 and
		// 10 fall to the default branch.
		while (length > i) {
			char[] buffer = chars;
			int index = i;
				
			char ch = buffer[index];
			char key;
			int mod = i % 5;

			switch (mod) {
			default: key = 19;
				break;

			case 1: key = 80;
				break;

			case 2: key = 104;
				break;

			case 3: key = 61;
				break;

			case 4: key = 8;
				break;

			}

			buffer[index] = (char) (ch ^ key);
			
			i++;
		}

		String s = new String(chars).intern();
		int end = length;
		str = s;
	}

	public LaunchThread(Localizer localizer, String[] args) {
		this.args = args;
		this.context = localizer;
	}

	public void run() {
		MainFrame frame = new MainFrame();
		MessageDialog dialog = new MessageDialog(this.context, true, frame,
				context.localize(str));
		Localizer.prepareWindow(dialog);
		// The dialog is modal, so show blocks this thread until the dialog is closed.
		dialog.show();
	}
}
