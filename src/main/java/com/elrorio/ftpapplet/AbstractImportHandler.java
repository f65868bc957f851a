/*
 * A Swing transfer handler that accepts a drop only while enabled, and only when the dropped data
 * offers the plain string flavor. When it accepts, it passes the target component to a subclass
 * through importComponent. importData reuses canImport on the transferable's own flavors, so the
 * two checks always agree. As a drag source it offers COPY only, and it exports an empty string.
 */
package com.elrorio.ftpapplet;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public abstract class AbstractImportHandler extends TransferHandler {
    protected Localizer owner;

    /**
     * Starts true. While it is false, canImport rejects every flavor list, so importData returns
     * false and never calls importComponent.
     */
    private boolean enabled = true;

    public AbstractImportHandler(Localizer owner) {
        this.owner = owner;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY;
    }

    @Override
    public boolean canImport(JComponent comp, DataFlavor transferFlavors[]) {
        boolean canBeImported = enabled;
        if (canBeImported) {
            canBeImported = false;
            for (int i = 0; i < transferFlavors.length; i++) {
                if (DataFlavor.stringFlavor.equals(transferFlavors[i])) {
                    canBeImported = true;
                    break;
                }
            }
        }
        return canBeImported;
    }

    @Override
    public boolean importData(JComponent comp, Transferable t) {
        if (canImport(comp, t.getTransferDataFlavors())) {
            importComponent(comp);
            return true;
        }

        return false;
    }

    protected abstract void importComponent(JComponent comp);

    @Override
    protected Transferable createTransferable(JComponent comp) {
        return new StringSelection("");
    }
}
