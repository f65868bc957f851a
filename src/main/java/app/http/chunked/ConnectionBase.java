package app.http.chunked;

import org.apache.commons.httpclient.NameValuePair;

/** A name and a value: httpclient's NameValuePair under the names the header calls. */
public class ConnectionBase extends NameValuePair {
    public ConnectionBase(String name, String value) {
        super(name, value);
    }

    public String getRequest() {
        return getName();
    }

    public String getResponse() {
        return getValue();
    }
}
