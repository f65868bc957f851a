/*
 * Holds one directory entry's name and access flags, which are fixed when it is created. Size
 * starts at 0 and the directory and link flags start as false; setters fill them in later.
 */
package com.elrorio.ftpapplet;

/**
 * This is a wrapper class for file meta-data.
 */
public class FileInfo {
	private String name;

	private boolean readable;

	private boolean writable;

	private long size;

	private boolean directory, link;

	public FileInfo(String name, boolean readable, boolean writable) {
		this.name = name;
		this.readable = readable;
		this.writable = writable;
	}

	public boolean getReadable() {
		return readable;
	}

	public boolean getWritable() {
		return writable;
	}

	public String getName() {
		return name;
	}

	public long getSize() {
		return size;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public boolean isDirectory() {
		return directory;
	}

	public void setDirectory(boolean directory) {
		this.directory = directory;
	}

	public boolean isLink() {
		return link;
	}

	public void setLink(boolean link) {
		this.link = link;
	}

}
