/*
 * Builds the File menu, holding save, download and exit actions, and the Help menu, holding an
 * about action, and routes their clicks back to each item's own command. The first labels come
 * from the Properties by lookup key. refreshLabels later relabels the same components through the
 * Localizer using the same key indices, so the two index lists must stay paired. actionPerformed
 * treats every event source as a Command and runs execute.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.JMenu;
import javax.swing.JMenuBar;

/*

Description:

	Application menubar

*/

public class AppMenuBar 
	extends JMenuBar 
	implements ActionListener {
	private Localizer translator;
	private Properties properties;

	private SaveAction saveItem;
	private DownloadAction downloadItem;
	private ExitAction exitItem;
	private AboutAction aboutItem;

	private JMenu fileMenu;
	private JMenu helpMenu;

	//-----------------------------------------------------------------------
	
	private static final String lookupKeys[] = {
			"",                              
			"",
			"",
			"",                     
			"",
			""
		};
	
	//-----------------------------------------------------------------------

	public AppMenuBar(Localizer translator, Properties properties) {
		super();
		this.translator = translator;
		this.properties = properties;
		initMenus();
	}
	
	//-----------------------------------------------------------------------

	private void initMenus() {
		// Key index 2 names the File menu here and in refreshLabels; the index, not the array
		// order, decides which label each component gets.
		fileMenu = new JMenu(properties.getProperty(lookupKeys[2]));
		fileMenu.setMnemonic(KeyEvent.VK_F);

		// Each action receives this bar, whose actionPerformed dispatches to Command.execute, and
		// takes its starting text from the Properties.
		saveItem = new SaveAction(this, translator, properties.getProperty(lookupKeys[1]));
		saveItem.setMnemonic(KeyEvent.VK_S);
		fileMenu.add(saveItem);

		downloadItem = new DownloadAction(this, translator, properties.getProperty(lookupKeys[5]));
		downloadItem.setMnemonic(KeyEvent.VK_G);
		fileMenu.add(downloadItem);

		exitItem = new ExitAction(this, translator, properties.getProperty(lookupKeys[4]));
		exitItem.setMnemonic(KeyEvent.VK_E);
		fileMenu.add(exitItem);

		add(fileMenu);

		helpMenu = new JMenu(properties.getProperty(lookupKeys[3]));
		helpMenu.setMnemonic(KeyEvent.VK_H);

		aboutItem = new AboutAction(this, translator, properties.getProperty(lookupKeys[0]));
		aboutItem.setMnemonic(KeyEvent.VK_A);
		helpMenu.add(aboutItem);

		add(helpMenu);
	}

	//-----------------------------------------------------------------------

	public void actionPerformed(ActionEvent e) {
		((Command)e.getSource()).execute();
	}

	//-----------------------------------------------------------------------

	protected void refreshLabels() {
		// Relabels in place through the translator rather than the Properties, so the menus are
		// not rebuilt when the translation changes.
		fileMenu.setText(translator.translate(lookupKeys[2]));		
		saveItem.setText(translator.translate(lookupKeys[1]));
		downloadItem.setText(translator.translate(lookupKeys[5]));
		exitItem.setText(translator.translate(lookupKeys[4]));
		helpMenu.setText(translator.translate(lookupKeys[3]));
		aboutItem.setText(translator.translate(lookupKeys[0]));
	}
}
