/*
 * Wraps one ResponseEntity of a multistatus reply and exposes only its properties; only
 * AbstractPropertyList.getGroups creates these, through the package-private constructor.
 */
package app.dtd.model;

import java.util.Enumeration;
import org.apache.webdav.lib.ResponseEntity;

/** The response for one resource of a multistatus body. */
public class EntryGroup {
    private final ResponseEntity response;

    EntryGroup(ResponseEntity response) {
        this.response = response;
    }

    public Enumeration elements() {
        return response.getProperties();
    }
}
