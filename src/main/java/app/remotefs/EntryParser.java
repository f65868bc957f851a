package app.remotefs;

import app.html.parse.ElementContext;
import app.html.parse.ElementHandler;

import java.util.List;

import org.xml.sax.helpers.AttributesImpl;

class EntryParser extends ElementHandler {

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
	public void onStartElement(ElementContext hci, String namespaceURI,
			AttributesImpl att, String localName) {
		if (hci.isAt(decodedStrings[2])) {
			inEntry = false;
			if (localName.equals(decodedStrings[3])) {
				inEntry = true;
			}
		}
		if (!inEntry) {
			return;
		}
		if (hci.isAt(decodedStrings[0])) {
			currentId = Integer.valueOf(localName);
			current = new Record(Session.contextOf(session), currentId);
			entries.add(current);
			return;
		}
		if (hci.isAt(decodedStrings[4])) {
			String key = att.getValue(decodedStrings[1]);
			current.put(key, localName);
		}
	}

}
