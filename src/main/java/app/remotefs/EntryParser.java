/*
 * Fills a caller-supplied list with Records built from simple-importer element callbacks. A gate
 * element's text turns recording on or off. While recording is on, an id element appends a new
 * Record bound to the session's context, and later property elements add key/value pairs to that
 * Record, so an id must come before its properties.
 */
package app.remotefs;

import de.zeigermann.xml.simpleImporter.DefaultSimpleImportHandler;
import de.zeigermann.xml.simpleImporter.SimplePath;

import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

class EntryParser extends DefaultSimpleImportHandler {

	private final Session session;
	private List entries;
	private boolean inEntry;
	private int currentId;
	private Record current;
	private static final String[] decodedStrings = new String[] { decode("", "9gYHo")
			.intern(), decode("", "9gYHo").intern(), decode("", "9gYHo")
			.intern(), decode("", "9gYHo").intern(), decode("", "9gYHo")
			.intern(), };

	// Undoes the XOR masking of an encoded literal
	private static String decode(String encoded, String key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
		}
		return new String(chars);
	}

	public EntryParser(Session owningSession, List parsedEntries) {
		session = owningSession;
		entries = parsedEntries;
	}

	public List getEntries() {
		return entries;
	}

	@Override
	public void startElement(SimplePath path, String name,
			AttributesImpl attributes, String text) {
		// Every gate match first clears the flag, so any text other than the expected value stops
		// recording until the next matching gate.
		if (path.matches(decodedStrings[2])) {
			inEntry = false;
			if (text.equals(decodedStrings[3])) {
				inEntry = true;
			}
		}
		if (!inEntry) {
			return;
		}
		if (path.matches(decodedStrings[0])) {
			// Non-numeric text makes Integer.valueOf throw NumberFormatException.
			currentId = Integer.valueOf(text);
			current = new Record(Session.contextOf(session), currentId);
			entries.add(current);
			return;
		}
		if (path.matches(decodedStrings[4])) {
			String key = attributes.getValue(decodedStrings[1]);
			current.put(key, text);
		}
	}

}
