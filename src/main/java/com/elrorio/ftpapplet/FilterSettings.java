/*
 * Holds the start parameters, the chosen site and the first remote folder of a session, and
 * registers itself with the Localizer on creation, so getParameter and getSession read from it.
 * The Localizer sets site on connecting and clears it on disconnect or failure; the user name
 * comes from the site, so it is null while none is chosen.
 */
package com.elrorio.ftpapplet;

import java.util.Hashtable;

/**
 * The session settings FtpFrame builds from its parameter table; the Localizer hands them out.
 */
public class FilterSettings {

    final Hashtable params;
    /** The site of the session, and the folder on it to open first. */
    ConnectionSettings site;
    private String path;

    public FilterSettings(Localizer localizer, Hashtable params) {
        this.params = params;
        localizer.setFilterSettings(this);
    }

    public String getUser() {
        return site == null ? null : site.getLoginName();
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    // no setting filters the remote list by extension
    public String getFileExtensions() {
        return null;
    }
}
