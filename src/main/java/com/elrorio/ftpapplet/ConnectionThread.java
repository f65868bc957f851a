/*
 * Copies the user, password and path from the Localizer's settings and session once, when the
 * thread is built. run then either asks for login or drives the Localizer in a fixed order:
 * connect, pick the user state, change directory, update the view, then apply the password or load
 * the file list, and finally finishConnect. The stored path is cleared and saved after one
 * attempt, whatever the outcome.
 */
package com.elrorio.ftpapplet;

/**
 * Connects and logs in, changes to the configured path and
 * then loads the file list. Requests login data if any is missing.
 * 
 * @see Thread
 * @see Localizer
 * @see FilterSettings
 * @see FileTreeNode
 * @see FileListLoader
 */
public class ConnectionThread extends Thread {
	private Localizer context;

	private String user;

	private String password;

	private String path;

	private FilterSettings settings;

	private FileTreeNode session;

	/**
	 * Compared case-insensitively with the configured user; a match clears user state and selects
	 * the default login.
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

		// The same position-keyed XOR as the other string constants, with its own five keys.
		while ((length) > i)  {
			char[] buffer = chars;
			int index = i;
				
			char ch = buffer[index];
			char key;
			int mod = i % 5;
			

			switch (mod) {
			default: key = 47;
			break;

			case 1: key = 75;
			break;

			case 2: key = 35;
			break;

			case 3: key = 25;
			break;

			case 0: key = 106;
			break;

			}

			buffer[index] = (char) (ch ^ key);
			
			i++;
		}

		String s = new String(chars).intern();
		int end = length;
		str = s;
	}

	/**
	 * The values are read here rather than in run, so later changes to the settings or session do
	 * not reach this thread.
	 */
	public ConnectionThread(Localizer context) {
		super();

		this.context = context;
		this.session = context.getSession();
		settings = context.getFilterSettings();
		user = settings.getUser();
		password = session.getPassword();
		path = settings.getPath();

	}

	public void run() {

		// If the host, username or account is missing, the thread asks for login and does not
		// connect.
		if (((session.getHost() == null) || (session.getUsername() == null))
				|| (session.getAccount() == null)) {
			context.requestLogin();
		} else {
	    // If connect returns false, nothing further happens, not even finishConnect.
	    if (context.connect()) {
			if (user != null) {
			    if (user.equalsIgnoreCase(str)) {
			        context.clearUserState();
			        context.setDefaultLogin(true);
			    }
			    else {
			        context.loadUserState();
                    context.setUserLogin(true);
			    }
			}
			else {
				context.loadUserState();
				context.setUserLogin(true);
			}

			if (path != null && path.length() > 0) {
				try {
					context.client.changeDirectory(path);

				}catch (Exception ex) {
					ex.printStackTrace();

				}
				finally{
					// This runs whether or not the directory change worked, so the configured path
					// is tried only once.
					settings.setPath(null);
					context.saveSettings(settings);
				}
			}
			context.updateView();

			if (password != null && password.length() > 0) {
				context.applyPassword(password);
			} else {
				// finishConnect is reached only after this loader stops running; on the password
				// branch it follows applyPassword directly.
				FileListLoader loader = context.loadFileList();

				// waits until the file list has been loaded
				while (loader.running) {}
			}

			context.finishConnect();

		}

		}
	}
}
