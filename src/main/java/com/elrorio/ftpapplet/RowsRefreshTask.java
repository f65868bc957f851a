/*
 * Runnable that, each time it runs, loads rowsOf(panel) into the panel's table model and then
 * updates the panel's header renderers.
 */
package com.elrorio.ftpapplet;

/**
 * Puts a FileTablePanel's new rows into its table, on the event thread.
 */
class RowsRefreshTask implements Runnable {

    private final FileTablePanel panel;

    RowsRefreshTask(FileTablePanel panel) {
        this.panel = panel;
    }

    public void run() {
        panel.getTableModel().setRows(FileTablePanel.rowsOf(panel));
        panel.updateHeaderRenderers();
    }
}
