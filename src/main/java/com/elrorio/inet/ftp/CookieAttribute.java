package com.elrorio.inet.ftp;

/** The value of an MLSx "type" fact (RFC 3659, 7.5.1): a standard type, or a name=value form. */
public class CookieAttribute {

    public static final CookieAttribute PRIMARY = new CookieAttribute("", "file");
    public static final CookieAttribute SECONDARY = new CookieAttribute("", "cdir");
    public static final CookieAttribute TERTIARY = new CookieAttribute("", "pdir");
    public static final CookieAttribute QUATERNARY = new CookieAttribute("", "dir");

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
