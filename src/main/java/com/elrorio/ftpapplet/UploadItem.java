package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Implements a button's command. Calls
 * the <code>Localizer.upload</code> method when executed.
 * 
 * @see ActionButton
 * @see Localizer
 */
public class UploadItem extends ActionButton implements Command {
	public UploadItem(ActionListener listener, Localizer localizer, String text) {
		super(listener, localizer, text);
		this.localizer = localizer;
	}
	
	public void execute() {
		localizer.upload();
	}	
}
