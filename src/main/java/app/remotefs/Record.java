/*
 * An event with a fixed id and a public mutable map that put fills after construction; whoever
 * holds the event shares that map.
 */
package app.remotefs;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

/** A notification event: its subscription id and the information that came with it. */
public class Record extends EventObject {
    public final int id;
    public final Map information = new HashMap();

    public Record(Object source, int id) {
        super(source);
        this.id = id;
    }

    public void put(String key, String value) {
        information.put(key, value);
    }
}
