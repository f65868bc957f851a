/*
 * An import handler that takes its enabled state from an owner parameter and, on an accepted drop,
 * just tells the owner to handle it.
 */
package com.elrorio.ftpapplet;

import javax.swing.JComponent;

public class DefaultImportHandler extends AbstractImportHandler {

    public DefaultImportHandler(Localizer owner) {
        super(owner);
        // enabled unless the parameter is present and not "true"
        setEnabled((this.owner.getParameterValue(key) != null)
                        ? Boolean.valueOf(owner.getParameterValue(key)).booleanValue() : true);
    }

    @Override
    protected void importComponent(JComponent comp) {
        owner.handleDrop();
    }
    private static final String key = "".intern();

}
