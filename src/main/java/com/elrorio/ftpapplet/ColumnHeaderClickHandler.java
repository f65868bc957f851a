/*
 * Turns clicks on a table header into re-sorting. It updates the sort column and direction stored
 * on the FileTableModel and asks the model to sort its rows. It then tells the JTable the whole
 * table changed and toggles the SortHeaderRenderer's state for the clicked column. The table and
 * the renderer must both be set, through the constructor or the setters, before the first click.
 */
package com.elrorio.ftpapplet;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/*

Description:

	Handles sorting of the table.

*/

public class ColumnHeaderClickHandler extends MouseAdapter {
	final FileTableModel tableModel; 
	protected JTable table;
	private SortHeaderRenderer headerRenderer;
	
	public ColumnHeaderClickHandler(FileTableModel tableModel, JTable table) {
	 	this.tableModel = tableModel;
	 	this.table = table;
	}	
	
	public ColumnHeaderClickHandler(FileTableModel tableModel) {
		this.tableModel = tableModel;
	}

	public void setTable(JTable table) {
		this.table  = table;
	}

	public void setHeaderRenderer(SortHeaderRenderer headerRenderer) {
		this.headerRenderer = headerRenderer;
	}

	public void mouseClicked(MouseEvent e) {
		if (!table.isEnabled()) {
			return;
		}

		TableColumnModel colModel = table.getColumnModel();
		int columnModelIndex = colModel.getColumnIndexAtX(e.getX());
		int modelIndex = colModel.getColumn(columnModelIndex).getModelIndex();
			
		if (modelIndex < 0) {
			return;
		}
	
		// Clicking the current sort column flips the direction, while another column becomes the
		// sort column with the direction unchanged; e.g. mode 0 ascending, then a click on column
		// 2 gives mode 2, still ascending.
		if (tableModel.sortMode == modelIndex) {
			tableModel.sortAscending = !tableModel.sortAscending;
		} else {
			tableModel.sortMode = modelIndex;
		}
	
		for (int i = 0; i < tableModel.sortColumn; i++) {
			TableColumn column = colModel.getColumn(i);
			int index = column.getModelIndex();
			column.setHeaderValue(tableModel.getColumnName(index));
		}
	
		table.getTableHeader().repaint();
		tableModel.sortRows();
		// A TableModelEvent built from only the model marks all rows as changed, so the view
		// rereads every row after sorting.
		table.tableChanged(new TableModelEvent(tableModel)); 
		table.repaint();
	
		int columnIndex = table.columnAtPoint(new Point(e.getX(), e.getY()));
		
		headerRenderer.toggleSortState(columnIndex);
	}
}
