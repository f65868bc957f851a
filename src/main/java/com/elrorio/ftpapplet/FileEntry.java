/*
 * Holds the data for one row of a file listing (name, type code, row index, attribute bits, size,
 * modification time and icon) and sorts entries by name, ignoring case.
 */
package com.elrorio.ftpapplet;

import java.util.Date;

import javax.swing.ImageIcon;

public class FileEntry implements Comparable {
	/**
	 * Type codes stored in type. The constructor takes any int without checking it against these.
	 */
	public final static int TYPE_FILE = 0;
	public final static int TYPE_DIRECTORY = 1;
	public final static int TYPE_LINK = 2;
	
	private int type = TYPE_FILE;
	private String name = "";
	/**
	 * size and modified stay null until their setters are called.
	 */
	private Long size;
	private Date modified;
	private int row = 0;
	private int attributes = 0;
	private ImageIcon icon;

	public FileEntry(String name, int type, int row, int attrs) {
		this.type = type;
		this.name = name;
		this.row = row;
		this.attributes = attrs;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getType() {
		return type;
	}
	public void setRow(int row) {
		this.row = row;
	}
	public int getRow() {
		return row;
	}
	
	public int getAttributes() {
		return attributes;
	}
	public String toString() {
		return name;
	}
	public Long getSize() {
		return size;
	}
	public void setSize(Long size) {
		this.size = size;
	}
	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}
	public ImageIcon getIcon() {
		return icon;
	}
	public void setModified(Date modified) {
		this.modified = modified;
	}
	public Date getModified() {
		return modified;
	}
	
	/**
	 * Only names decide the order, so a file and a directory with the same name compare as equal.
	 * A non-FileEntry argument throws ClassCastException, and a null name throws
	 * NullPointerException.
	 */
	public int compareTo(Object o) {
		FileEntry obj = (FileEntry)o;
		return toString().compareToIgnoreCase(obj.toString());
	}
}
