/*
 * Mutable record of one listing entry that also keeps the text it came from. The short constructor
 * sets only the name and the raw line, leaving the other text fields null, the flags false and the
 * type 0; the long one fills every field and turns the numeric size into text.
 */
package com.elrorio.inet.ftp;

/** One line of a LIST reply. */
public class FileEntry {

    private String name;
    /**
     * Held as text, so getSize returns whatever string was stored, for example "1024" when the
     * long constructor is given 1024.
     */
    private String size;
    private String owner;
    private String group;
    private String permissions;
    private String date;
    private String time;
    private boolean directory;
    private boolean link;
    private String linkTarget;
    private int type;
    /**
     * The only final field: setters can change the parsed values, but the line they came from
     * stays as it was read.
     */
    private final String rawLine;

    public FileEntry(String name, String rawLine, FileListParser parser) {
        this.name = name;
        this.rawLine = rawLine;
    }

    public FileEntry(String name, long size, String owner, String group, String permissions, String date, String time,
                     boolean directory, boolean link, String linkTarget, int type, String rawLine) {
        // Delegates the name and raw line to the short constructor, then overwrites every other
        // field.
        this(name, rawLine, null);
        this.size = String.valueOf(size);
        this.owner = owner;
        this.group = group;
        this.permissions = permissions;
        this.date = date;
        this.time = time;
        this.directory = directory;
        this.link = link;
        this.linkTarget = linkTarget;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getOwner() {
        return owner;
    }

    public String getGroup() {
        return group;
    }

    public String getPermissions() {
        return permissions;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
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

    public String getLinkTarget() {
        return linkTarget;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getRawLine() {
        return rawLine;
    }
}
