/*
 * Renders table header cells and remembers a sort state for at most one column. toggleSortState
 * records the clicked column's state. Each paint call then picks either this plain raised label or
 * one of two etched labels carrying a triangle icon, depending on that column's stored state. The
 * same three labels are reused for every header cell, so text and alignment are set afresh on each
 * call.
 */
package com.elrorio.ftpapplet;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.table.TableCellRenderer;

public class SortHeaderRenderer extends JLabel implements TableCellRenderer {
	/**
	 * Keyed by Integer column index with Integer state values; toggleSortState clears it before
	 * each put, so it holds at most one entry.
	 */
	Hashtable sortStates;
	JLabel ascendingLabel;
	JLabel descendingLabel;

	public static final int UNSORTED   = 0;
	public static final int ASCENDING  = 1;
	public static final int DESCENDING = 2;
   
	public SortHeaderRenderer() {
		super();
		setHorizontalTextPosition(JLabel.LEFT);
		setBorder(new BevelBorder(BevelBorder.RAISED));
	    
		sortStates = new Hashtable();

		//create the labels that show the sort direction icons.
		EtchedBorder etchedBorder = new EtchedBorder(EtchedBorder.LOWERED);
		ascendingLabel = new JLabel();
		ascendingLabel.setBorder(etchedBorder);
		ascendingLabel.setHorizontalTextPosition(JLabel.LEFT);
		ascendingLabel.setIcon(new TriangleIcon(TriangleIcon.DIRECTION_DOWN));

		descendingLabel = new JLabel();
		descendingLabel.setBorder(etchedBorder);
		descendingLabel.setHorizontalTextPosition(JLabel.LEFT);
		descendingLabel.setIcon(new TriangleIcon(TriangleIcon.DIRECTION_UP));
	}
	  
	//-----------------------------------------------------------------------
	
	public Component getTableCellRendererComponent(JTable table, 
												   Object value,
												   boolean isSelected, 
												   boolean hasFocus, 
												   int row, 
												   int column) {
		JLabel renderer = this;
		Object object = sortStates.get(new Integer(column));
		
		// columns without a sort state are drawn by this label itself
		if (object != null) {
			if (((Integer)object).intValue() == ASCENDING) {
				renderer = descendingLabel;
			} else {
				renderer = ascendingLabel;
			}
		}

		// A null header value shows as blank text.
		renderer.setText(value == null ? "" : value.toString());
	    setAlignment(table, column, renderer);

		return renderer;
	}
	  
	//-----------------------------------------------------------------------
	
	public void toggleSortState(int columnIndex) {
		if (columnIndex < 0) {
			return;
		}
	    
		Object object = sortStates.get(new Integer(columnIndex));
		Integer stateType = null;

		// States cycle as follows: no state becomes ASCENDING, ASCENDING becomes DESCENDING, and
		// DESCENDING returns to ASCENDING; e.g. three clicks on column 1 give 1, 2, then 1.
		if (object == null) {
			stateType = new Integer(ASCENDING);
		} else if (((Integer)object).intValue() == ASCENDING) {
			stateType = new Integer(DESCENDING);
		} else {
			stateType = new Integer(ASCENDING);
		}

		// Clearing first drops any other column's state, so clicking column 0 after column 1
		// leaves only column 0 marked.
		sortStates.clear();
		sortStates.put(new Integer(columnIndex), stateType);
	}

	//-----------------------------------------------------------------------
	
	private void setAlignment(JTable table, int column, Object renderer) {
		// Columns 0 and 1 are left-aligned, column 2 is right-aligned, and any other column is
		// centred.
		if (column == 0) {
			((JLabel)renderer).setHorizontalAlignment(JLabel.LEFT);
		} else if (column == 1) {
			((JLabel)renderer).setHorizontalAlignment(JLabel.LEFT);
		} else if (column == 2) {
			((JLabel)renderer).setHorizontalAlignment(JLabel.RIGHT);
		} else {
			((JLabel)renderer).setHorizontalAlignment(JLabel.CENTER);
		}
	}
}
