package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

/**
 * Implements a button's command. Calls
 * the <code>Localizer.upload</code> method when executed.
 * 
 * @see CommandMenuItem
 * @see Localizer
 */
public class UploadItem extends CommandMenuItem implements Command {
	public UploadItem(ActionListener eventListener, Localizer context, String buttonID) {
		super(eventListener, context, buttonID);
		this.localizer = context;
	}
	
	public void execute() {
		localizer.upload();
	}	
}
