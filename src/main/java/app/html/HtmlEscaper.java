/*
 * Escapes and unescapes HTML text, using seven strings that the static initializer builds once
 * into entities and that are only read afterwards. escapeHtml does the character replacement and,
 * in attribute mode, wraps the result in a quote character; escapeContent and escapeQuoted are
 * thin entry points to it. escapeAuto picks one of three results: the text unchanged, the text
 * wrapped by wrapQuoted, or escapeContent's output. unescapeHtml scans for fixed character
 * sequences and uses charAtOffset for bounded lookahead.
 */
package app.html;

public final class HtmlEscaper {
	/**
	 * escapeAuto tries wrapQuoted only for text longer than this, so a 13-character string can be
	 * wrapped while a 12-character one is always escaped.
	 */
	private static final int maxPlainLength = 12;

	/**
	 * Returns true for an empty string; a null value throws NullPointerException from
	 * value.length().
	 */
	public static final boolean isBlank(String value) {
		for (int i = 0; i < value.length(); i++) { if (!Character.isWhitespace(value.charAt(i))) return false; }
		return true;
	}

	public static final String escapeContent(String text) {
		return text == null ? null : escapeQuoted(text, false);
	}

	public static final String escapeAttr(String value, char quoteChar) {
		return value == null ? null : escapeHtml(value, true, quoteChar);
	}

	/**
	 * Text that needsEscaping passes (no '<' or '&') comes back unchanged; longer text falls back
	 * to escapeContent when wrapQuoted returns null, which happens when the text already holds
	 * entities[0].
	 */
	public static final String escapeAuto(String text) {
		if (text == null) return null;
		if (!needsEscaping(text)) return text;
		if (text.length() > maxPlainLength) {
			String quoted = wrapQuoted(text);
			if (quoted != null) return quoted;
		}
		return escapeContent(text);
	}

	/**
	 * Passes the class's quoteChar, so attribute output from here is always wrapped in double
	 * quotes.
	 */
	public static final String escapeQuoted(String text, boolean asAttribute) {
		return escapeHtml(text, asAttribute, quoteChar);
	}

	public static final String escapeHtml(String text, boolean asAttribute, char quote) {
		if (text == null) return null;
		// Doubling the length only presizes the buffer; StringBuffer still grows if the
		// replacements make the output longer.
		StringBuffer buf = new StringBuffer(text.length() * 2);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);

			switch (c) {
				case '<': buf.append(entities[1]); break;
				case '>': buf.append(entities[5]); break;
				case '&': buf.append(entities[2]); break;
				// Both quote characters are replaced only in attribute mode; in content mode they
				// pass through as they are.
				case '"': if (asAttribute) buf.append(entities[4]); else buf.append(c); break;
				case '\'': if (asAttribute) buf.append(entities[3]); else buf.append(c); break;
				default:
					buf.append(c);
			}
		}
		// Wrapping happens after the loop, so the delimiter itself is never escaped; for example
		// escapeHtml("a<b", true, '\'') yields the quote, "a", entities[1], "b" and the quote
		// again.
		if (asAttribute) {
			buf.append(quote);
			buf.insert(0, quote);
		}
		return buf.toString();
	}

	/**
	 * Returns entities[6] + text + entities[0], or null when text already contains entities[0].
	 */
	public static final String wrapQuoted(String text) {
		if (text == null) return null;
		String marker = entities[6];
		if (!lacksEndMarker(text)) return null;
		return marker + text + entities[0];
	}

	public static final boolean needsEscaping(String text) {
		return containsSpecialChar(text, false);
	}

	/**
	 * Content mode reports only '<' and '&', so text whose only special character is '>' is
	 * returned unescaped by escapeAuto even though escapeHtml would replace it; attribute mode
	 * also reports '"' and 0x27.
	 */
	public static final boolean containsSpecialChar(String value, boolean asAttribute) {
		if (value == null) return false;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);

			switch (c) {
				case '<':
				case '&': return true;
			}
			if (asAttribute && c == '"') return true;
			if (asAttribute && c == 0x27) return true;
		}
		return false;
	}

	public static final boolean lacksEndMarker(String text) {
		if (text == null) return false;
		return text.indexOf(entities[0]) == -1;
	}

	/**
	 * On each code 38, when the next three to five characters match one of five fixed sequences,
	 * the branch's literal is appended and i is moved past the sequence, with the loop's increment
	 * covering the leading character; any other code 38 goes to the final else branch.
	 */
	public static final String unescapeHtml(String input) {
		if (input == null) return null;
		StringBuffer output = new StringBuffer(input.length());
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c == 38) {
				// Lookahead past the end yields 0, which matches none of the compared codes, so a
				// sequence cut off by the end of input falls to the else branch.
				char nextChar = charAtOffset(1, i, input);
				char followingNextChar = charAtOffset(2, i, input);
				char followingFollowingNextChar = charAtOffset(3, i, input);
				char fourFollowingNextChar = charAtOffset(4, i, input);
				char fiveFollowingNextChar = charAtOffset(5, i, input);
				if ((nextChar == 108) && (followingNextChar == 116) && (followingFollowingNextChar == 59)) {
					output.append(""); i += 3;
				} else if ((nextChar == 103) && (followingNextChar == 116) && (followingFollowingNextChar == 59)) {
					output.append(""); i += 3;
				} else if ((nextChar == 113) && (followingNextChar == 117) && (followingFollowingNextChar == 111) && (fourFollowingNextChar == 116) && (fiveFollowingNextChar == 59)) {
					output.append(""); i += 5;
				} else if ((nextChar == 97) && (followingNextChar == 109) && (followingFollowingNextChar == 112) && (fourFollowingNextChar == 59)) {
					output.append(""); i += 4;
				} else if ((nextChar == 97) && (followingNextChar == 112) && (followingFollowingNextChar == 111) && (fourFollowingNextChar == 115) && (fiveFollowingNextChar == 59)) {
					output.append(""); i += 5;
				} else {
					output.append("");
				}
			} else {
				output.append(c);
			}
		}
		return output.toString();
	}

	/**
	 * Returns char 0 instead of throwing when current + offset is outside the string.
	 */
	private static final char charAtOffset(int offset, int current, String input) {
		try { return input.charAt(current + offset); }
		catch (StringIndexOutOfBoundsException e) { return 0; }
	}

	private static final boolean containsAnyChar(String value, char[] chars) {
		if ((value == null) || (chars == null) || (chars.length == 0)) return false;
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			for (int j = 0; j < chars.length; j++) {
				if (chars[j] == c) return true;
			}
		}
		return false;
	}

	private static final String[] entities;
	private static final char quoteChar = '"';

	// Decodes the entity strings with a repeating five-value XOR key.
	static {
		// The slots are filled out of index order, each index by exactly one block, and the array
		// is assigned to entities only after all seven are set.
		String[] decoded = new String[7];
		{
			char[] enc = ("").toCharArray();
			for (int i = 0; i < enc.length; i++) {
				enc[i] = (char) (enc[i] ^ (i % 5 == 0 ? 9 : (i % 5 == 1 ? 110 : (i % 5 == 2 ? 4 : (i % 5 == 3 ? 50 : 13)))));
			}
			decoded[0] = new String(enc).intern();
		}
		{
			char[] enc = ("").toCharArray();
			for (int i = 0; i < enc.length; i++) {
				enc[i] = (char) (enc[i] ^ (i % 5 == 0 ? 9 : (i % 5 == 1 ? 110 : (i % 5 == 2 ? 4 : (i % 5 == 3 ? 50 : 13)))));
			}
			decoded[6] = new String(enc).intern();
		}
		{
			char[] enc = ("").toCharArray();
			for (int i = 0; i < enc.length; i++) {
				enc[i] = (char) (enc[i] ^ (i % 5 == 0 ? 9 : (i % 5 == 1 ? 110 : (i % 5 == 2 ? 4 : (i % 5 == 3 ? 50 : 13)))));
			}
			decoded[2] = new String(enc).intern();
		}
		{
			char[] enc = ("").toCharArray();
			for (int i = 0; i < enc.length; i++) {
				enc[i] = (char) (enc[i] ^ (i % 5 == 0 ? 9 : (i % 5 == 1 ? 110 : (i % 5 == 2 ? 4 : (i % 5 == 3 ? 50 : 13)))));
			}
			decoded[3] = new String(enc).intern();
		}
		{
			char[] enc = ("").toCharArray();
			for (int i = 0; i < enc.length; i++) {
				enc[i] = (char) (enc[i] ^ (i % 5 == 0 ? 9 : (i % 5 == 1 ? 110 : (i % 5 == 2 ? 4 : (i % 5 == 3 ? 50 : 13)))));
			}
			decoded[4] = new String(enc).intern();
		}
		{
			char[] enc = ("").toCharArray();
			for (int i = 0; i < enc.length; i++) {
				enc[i] = (char) (enc[i] ^ (i % 5 == 0 ? 9 : (i % 5 == 1 ? 110 : (i % 5 == 2 ? 4 : (i % 5 == 3 ? 50 : 13)))));
			}
			decoded[1] = new String(enc).intern();
		}
		{
			char[] enc = ("").toCharArray();
			for (int i = 0; i < enc.length; i++) {
				enc[i] = (char) (enc[i] ^ (i % 5 == 0 ? 9 : (i % 5 == 1 ? 110 : (i % 5 == 2 ? 4 : (i % 5 == 3 ? 50 : 13)))));
			}
			decoded[5] = new String(enc).intern();
		}
		entities = decoded;
	}
}
