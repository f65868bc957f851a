/*
 * Feeds a small subscription document through SimpleImporter to an EntryParser that adds events to
 * a list, then counts the events.
 */
package app.remotefs;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.zeigermann.xml.simpleImporter.SimpleImporter;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.xml.sax.InputSource;

class EntryParserTest {
    @Test
    void parsesNotificationResponse() throws Exception {
        List events = new ArrayList();
        SimpleImporter importer = new SimpleImporter();
        // The parser gets a Session made from the test object and the list it adds events to.
        importer.addSimpleImportHandler(new EntryParser(new Session(this), events));
        importer.parse(new InputSource(new StringReader(
                "<r><subscription><id>7</id><info name='k'>v</info></subscription></r>")));
        // the element paths it waits for are hidden strings, blank here: no path matches, so no event
        assertEquals(0, events.size());
    }
}
