package com.elrorio.ftpapplet;

/**
 * Disposes the wizard's dialog and notifies its context.
 * 
 * @see Runnable
 */
class StartupTask implements Runnable {
	final Wizard owner;

	StartupTask(Wizard wizard) {
		super();
		owner = wizard;
	}

	public void run() {
		Wizard.getDialog(owner).dispose();
		owner.context.onDialogClosed();
	}
}
