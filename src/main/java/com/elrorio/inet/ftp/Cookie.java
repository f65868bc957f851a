/*
 * Mutable holder tied to a fixed name. Every other field starts null and is filled through its
 * setter, and names with no field of their own go into an ordered extras map. Getters return the
 * stored objects themselves, so a caller who changes a returned Map or Date changes this instance.
 */
package com.elrorio.inet.ftp;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/** The facts of one MLSx line (RFC 3659) and the name they describe. */
public class Cookie {

    private final String name;
    /**
     * Boxed so that null can mean the value was never given.
     */
    private Long maxAge;
    private Date expires;
    private Date date;
    private CookieAttribute attribute;
    private String comment;
    private CookieFlags flags;
    private String domain;
    private String path;
    private String version;
    /**
     * LinkedHashMap keeps extras in the order they were first added; setting the same name again
     * replaces its value but keeps its position.
     */
    private final Map extras = new LinkedHashMap();

    public Cookie(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** Facts of other names, name to value. */
    public Map getExtras() {
        // This is the live map, not a copy, so changes made through it show up in this object.
        return extras;
    }

    public void setExtra(String name, String value) {
        extras.put(name, value);
    }

    public Long getMaxAge() {
        return maxAge;
    }

    public void setMaxAge(Long maxAge) {
        this.maxAge = maxAge;
    }

    public Date getExpires() {
        return expires;
    }

    public void setExpires(Date expires) {
        this.expires = expires;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public CookieAttribute getAttribute() {
        return attribute;
    }

    public void setAttribute(CookieAttribute attribute) {
        this.attribute = attribute;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public CookieFlags getFlags() {
        return flags;
    }

    public void setFlags(CookieFlags flags) {
        this.flags = flags;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
