/*
 * Only a constructor; equality and hashing are whatever NameValuePair provides.
 */
package app.remotefs;

import org.apache.commons.httpclient.NameValuePair;

/** A property's name: its namespace (the name) and its local name (the value). */
public class NameValue extends NameValuePair {
    public NameValue(String name, String value) {
        super(name, value);
    }
}
