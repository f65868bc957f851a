/*
 * ConnectionSettings whose protocol name is its auth method and whose default protocol is its
 * protocol; it always reports itself editable.
 */
package com.elrorio.ftpapplet;

/**
 * The values the site panel's fields start with; a blank site unless one is chosen.
 */
public class SiteProfile extends ConnectionSettings {

    public String getLoginDomain() { return ""; }

    public String getProtocolName() { return getAuthMethod(); }

    public String getDefaultProtocol() { return getProtocol(); }

    public boolean isEditable() { return true; }
}
