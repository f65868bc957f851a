/*
 * Renders a Long file size as a right-aligned, locale-grouped integer followed by one of two unit
 * suffixes, after the default renderer has applied colors and focus. A null value shows empty
 * text. Any other non-Long value keeps the text the default renderer set.
 */
package com.elrorio.ftpapplet;

import java.awt.Component;
import java.awt.Font;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public class FileSizeRenderer extends DefaultTableCellRenderer {
    private NumberFormat formatter;

    public FileSizeRenderer() {
        formatter = NumberFormat.getIntegerInstance();
        setFont(getFont().deriveFont(Font.PLAIN));
    }

    @Override
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);


        if (null == value) {
            setText("");

            return this;
        }

        if (!(value instanceof Long)) {
            return this;
        }

        // sizes of at least 1024 are shown in units of 1024
        long size = ((Long) value).longValue();
        // Integer division truncates. For example, 1023 gives 0 and is shown unchanged with
        // strings[0], while 1536 gives 1 and is shown as 1 with strings[1].
        long kb = size / 1024;
        if (kb > 0) {
            setText((null != value) ? formatter.format(kb) + strings[1] : "");
        } else {
            setText((null != value) ? formatter.format(size) + strings[0] : "");
        }

        setHorizontalAlignment(SwingConstants.RIGHT);

        return this;
    }

    private static final String[] strings = new String[]{
            "".intern(),
            "".intern()
    };
}
