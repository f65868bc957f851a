/*
 * A JTable for a FileListView that picks cell renderers by column identifier. Columns whose
 * identifier text matches the view's size title or date title get the view's size or date
 * renderer. The table stretches to the viewport width only when the viewport is wider than the
 * table's preferred size.
 */
package com.elrorio.ftpapplet;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class ResultRendererTable extends JTable
{
    final FileListView owner;

    ResultRendererTable(FileListView view, TableModel model)
    {
        super(model);
        owner = view;
    }

    @Override
    public boolean getScrollableTracksViewportWidth()
    {
        boolean flag = false;
        boolean flag1 = Localizer.altFlow;
        if(flag1)
            return (autoResizeMode & 1) != 0;
        if(autoResizeMode != 0 && getParent() instanceof JViewport)
            if(((JViewport)getParent()).getWidth() > getPreferredSize().width) flag = true;
        return flag;
    }

    @Override
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        boolean flag = Localizer.altFlow;
        Object obj = FileListView.tableOf(owner).getColumnModel().getColumn(column).getIdentifier();
        if(flag)
            return obj.toString().equals(FileListView.sizeTitleOf(owner)) ? FileListView.dateRendererOf(owner) : super.getCellRenderer(row, column);
        // This null check comes before the title comparisons because they call toString on the
        // identifier.
        if(obj == null)
            return super.getCellRenderer(row, column);
        if(obj.toString().equals(FileListView.sizeTitleOf(owner)))
            return FileListView.sizeRendererOf(owner);
        if(obj.toString().equals(FileListView.dateTitleOf(owner)))
            return FileListView.dateRendererOf(owner);
        else
            return super.getCellRenderer(row, column);
    }
}
