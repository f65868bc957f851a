/*
 * Immutable name and value pair, with four shared constants for the file, cdir, pdir and dir
 * values. No equals is defined, so two separate instances with the same fields are told apart
 * unless their getName and getValue are compared.
 */
package com.elrorio.inet.ftp;

/** The value of an MLSx "type" fact (RFC 3659, 7.5.1): a standard type, or a name=value form. */
public class CookieAttribute {

    public static final CookieAttribute FILE = new CookieAttribute("", "file");
    public static final CookieAttribute CURRENT_DIR = new CookieAttribute("", "cdir");
    public static final CookieAttribute PARENT_DIR = new CookieAttribute("", "pdir");
    public static final CookieAttribute DIR = new CookieAttribute("", "dir");

    private final String name;
    private final String value;

    public CookieAttribute(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
