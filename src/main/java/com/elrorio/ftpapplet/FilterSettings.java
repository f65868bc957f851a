package com.elrorio.ftpapplet;

import java.util.Hashtable;

/**
 * The session settings FtpFrame builds from its parameter table; the Localizer hands them out.
 */
public class FilterSettings {

    final Hashtable params;

    public FilterSettings(Localizer localizer, Hashtable params) {
        this.params = params;
        localizer.setFilterSettings(this);
    }
}
