/*
 * Checks two request types built from a path, an int and an enumeration of property names. Each
 * writes one empty element per name into its body and returns values stored under a name.
 */
package app.dtd.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpConnection;
import java.util.Arrays;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class RequestBodyTest {
    private static Vector names() {
        return new Vector(Arrays.asList("getlastmodified", "displayname"));
    }

    @Test
    void propfindBuildsBodyAndTakesProperties() throws Exception {
        ParsedEntryList p = new ParsedEntryList("/d/", 1, names().elements());
        String body = p.buildString();
        assertTrue(body.contains("<getlastmodified/>") && body.contains("<displayname/>"), body);
        p.setProperty("Depth", "1");
        assertEquals("1", p.getProperty("Depth").getValue());
        // After writeTo, a Host entry is found among the properties, though the test never set
        // one.
        p.writeTo(new HttpState(), new HttpConnection("127.0.0.1", 80));
        assertNotNull(p.getProperty("Host"));
    }

    @Test
    void reportBuildsBodyAndTakesParameters() {
        // ParamList gives the same body through buildOutput and stores values through setParameter
        // and getParameter.
        ParamList r = new ParamList("/d/", 1, names().elements());
        String body = r.buildOutput();
        assertTrue(body.contains("<getlastmodified/>") && body.contains("<displayname/>"), body);
        r.setParameter("Depth", "0");
        assertEquals("0", r.getParameter("Depth").getValue());
    }
}
