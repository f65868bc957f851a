/*
 * Builds a popup of file commands whose item set depends on showAdvanced. Open, save, delete,
 * rename and refresh always appear, followed by sort in advanced mode or by new folder and upload
 * otherwise. Items take their first labels from the Properties and are relabelled through the
 * Localizer by refreshLabels, using matching key indices. Clicks come back to actionPerformed,
 * which treats every event source as a Command and executes it, and the enable setters let callers
 * switch single items on or off.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Properties;

import javax.swing.JPopupMenu;

/*

Description:

	Popup menu of file actions. The advanced variant shows a sort
	item instead of the new folder and upload items.

*/

public class ContextMenu 
	extends JPopupMenu 
	implements ActionListener {
	private Localizer translator;
	private Properties properties;

	private OpenItem openItem;		
	private SaveItem saveItem;	
	private DeleteItem deleteItem;	
	private RenameItem renameItem;	
	private RefreshItem refreshItem;	
	private NewFolderItem newFolderItem;
	private SortItem sortItem;
	private UploadItem uploadItem;

	/**
	 * Fixed at construction, this flag decides which items exist, so the fields for the other mode
	 * stay null.
	 */
	private boolean showAdvanced = false;

	//-----------------------------------------------------------------------

	private static final String lookupKeys[] = {
			"",                    
			"",                      
			"",
			"",
			"",
			"",
			"",
			""
		};
	
	//-----------------------------------------------------------------------

	public ContextMenu(String title,
					   Properties properties, 
					   Localizer translator, 
					   boolean showAdvanced) {
		super(title);
		this.properties = properties;
		this.translator = translator;
		this.showAdvanced = showAdvanced;
		initItems();
	}

	//-----------------------------------------------------------------------
	
	private void initItems() {
		// The five common items also receive showAdvanced; the mode-specific items do not.
		openItem = new OpenItem(this, translator, properties.getProperty(lookupKeys[2]), showAdvanced);		
		saveItem = new SaveItem(this, translator, properties.getProperty(lookupKeys[0]), showAdvanced);	
		deleteItem = new DeleteItem(this, translator, properties.getProperty(lookupKeys[4]), showAdvanced);
		renameItem = new RenameItem(this, translator, properties.getProperty(lookupKeys[7]), showAdvanced);
		refreshItem = new RefreshItem(this, translator, properties.getProperty(lookupKeys[6]), showAdvanced);

		add(openItem);
		add(saveItem);
		add(deleteItem);
		add(renameItem);
		add(refreshItem);

		// Advanced mode swaps the new folder and upload items for sort, and only the fields
		// created in the chosen branch are non-null afterwards.
		if (showAdvanced) {
			sortItem = new SortItem(this, translator, properties.getProperty(lookupKeys[5]));
			add(sortItem);
		} else {
			newFolderItem = new NewFolderItem(this, translator, properties.getProperty(lookupKeys[1]));
			add(newFolderItem);

			uploadItem = new UploadItem(this, translator, properties.getProperty(lookupKeys[3]));
			add(uploadItem);
		}
	}
	
	//-----------------------------------------------------------------------
	
	public void actionPerformed(ActionEvent e) {
		((Command)e.getSource()).execute();
	}

	public void setOpenEnabled(boolean enabled) {
    	openItem.setEnabled(enabled);
	}

	public void setRenameEnabled(boolean enabled) {
    	renameItem.setEnabled(enabled);
	}

	public void setDeleteEnabled(boolean enabled) {
    	deleteItem.setEnabled(enabled);
	}

	public void setSaveEnabled(boolean enabled) {
    	saveItem.setEnabled(enabled);
	}

	public void setRefreshEnabled(boolean enabled) {
    	refreshItem.setEnabled(enabled);
	}

	/**
	 * Only valid when built without advanced mode, since newFolderItem is created only then; the
	 * upload setter follows the same rule.
	 */
	public void setNewFolderEnabled(boolean enabled) {
    	newFolderItem.setEnabled(enabled);
	}

	/**
	 * Only valid in advanced mode, the one case in which sortItem is created.
	 */
	public void setSortEnabled(boolean enabled) {
    	sortItem.setEnabled(enabled);
	}

	public void setUploadEnabled(boolean enabled) {
    	uploadItem.setEnabled(enabled);
	}
			
	protected void refreshLabels() {
		openItem.setText(translator.translate(lookupKeys[2]));		
		saveItem.setText(translator.translate(lookupKeys[0]));
		deleteItem.setText(translator.translate(lookupKeys[4]));
		renameItem.setText(translator.translate(lookupKeys[7]));
		refreshItem.setText(translator.translate(lookupKeys[6]));

		// Checks the same flag as initItems, so it relabels only the items that were actually
		// created.
		if (showAdvanced) {
			sortItem.setText(translator.translate(lookupKeys[5]));
		} else {
			newFolderItem.setText(translator.translate(lookupKeys[1]));
			uploadItem.setText(translator.translate(lookupKeys[3]));
		}
	}
}
