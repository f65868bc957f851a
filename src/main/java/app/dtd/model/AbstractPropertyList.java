/*
 * Adapts slide's XMLResponseMethodBase to two parallel sets of names; each pair, such as property
 * and parameter or items and element vector, delegates to the same base call. The name chain
 * getName, getType, getTypeName and the body chain generateRequestBody, buildString, buildOutput
 * each end in a hook that returns null until a subclass overrides it. Multistatus results come
 * back either as the base's vector of response URLs or as a map whose values wrap each response
 * entity in an EntryGroup.
 */
package app.dtd.model;

import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpConnection;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;
import org.apache.commons.httpclient.Header;
import org.apache.webdav.lib.ResponseEntity;
import org.apache.webdav.lib.methods.XMLResponseMethodBase;

/**
 * A WebDAV method with an XML body and a multistatus response: slide's XMLResponseMethodBase
 * under the two sets of names that its subclasses call.
 */
public abstract class AbstractPropertyList extends XMLResponseMethodBase {
    public AbstractPropertyList() {
    }

    public AbstractPropertyList(String path) {
        super(path);
    }

    public String getName() {
        return getType();
    }

    public String getType() {
        return getTypeName();
    }

    /**
     * Returns null until a subclass names its method.
     */
    public String getTypeName() {
        return null;
    }

    protected String generateRequestBody() {
        return buildString();
    }

    protected String buildString() {
        return buildOutput();
    }

    protected String buildOutput() {
        // Returns null until a subclass supplies the XML body that generateRequestBody hands on.
        return null;
    }

    public void setProperty(String name, String value) {
        // Both setters write an HTTP request header, so a property here is a header, and setting
        // the same name twice replaces the earlier value.
        super.setRequestHeader(name, value);
    }

    public void setParameter(String name, String value) {
        super.setRequestHeader(name, value);
    }

    public Header getProperty(String name) {
        return getRequestHeader(name);
    }

    public Header getParameter(String name) {
        return getRequestHeader(name);
    }

    public void markModified() {
        // Neither changes state: both only assert, through checkNotUsed, that the method has not
        // been executed yet.
        checkNotUsed();
    }

    public void invalidate() {
        checkNotUsed();
    }

    public void reset() {
        // recycle clears the method so that it can be executed again.
        recycle();
    }

    public void writeTo(HttpState state, HttpConnection connection) throws IOException {
        // Writes only the request headers; no body is sent from here.
        addRequestHeaders(state, connection);
    }

    public void ensureLoaded() {
        // checkUsed asserts that the method has already been executed, so this must follow
        // execution.
        checkUsed();
    }

    public Vector getItems() {
        return getResponseURLs();
    }

    public Vector getElementVector() {
        return getResponseURLs();
    }

    public Map getGroups() {
        Map groups = new HashMap();
        // Builds a new HashMap on every call, keyed as the base's response table, so changing the
        // returned map does not reach the method.
        for (Iterator i = getResponseHashtable().entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            groups.put(e.getKey(), new EntryGroup((ResponseEntity) e.getValue()));
        }
        return groups;
    }

    public Map getElementTable() {
        return getGroups();
    }
}
