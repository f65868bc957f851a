/*
 * Turns a directory listing read from a BufferedReader into an Enumeration of FileEntry objects.
 * If the first line is empty or does not start with a digit, the whole listing is buffered again
 * and handed to a new UnixListingParser, kept in delegate. Otherwise each line is split into a
 * date, a time, a size or directory marker, and a name. Because delegate is reset on each parse,
 * the parseDate overloads follow the most recent parse: while delegate is null they use this
 * class's own patterns, and otherwise they forward to the Unix parser.
 */
package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;

public class ListingParser implements FileListParser {

    /**
     * Non-null only after the latest parse went to the Unix parser, and both parseDate overloads
     * branch on it.
     */
    private UnixListingParser delegate = null;

    /**
     * Decoded once at class load. Index 0 is compared with a line's third field, 1 and 2 are the
     * patterns parseDate(String) tries in turn, 3 is the pattern for parseDate(FileEntry, ...),
     * and 4 follows each line when the listing is re-buffered.
     */
    private static final String[] STRINGS = {
            xorDecode(""),
            xorDecode(""),
            xorDecode(""),
            xorDecode(""),
            xorDecode("")
    };

    public ListingParser() {
    }

    public Enumeration parse(BufferedReader reader) throws IOException {
		boolean cond = DebugFlags.enabled;
		Vector entries = new Vector();
		String line;
		// Cleared first so a delegate left from an earlier listing cannot steer date parsing for
		// this one.
		delegate = null;
		line = reader.readLine();
		if (!cond) {
			if (line != null) {
				// The length test comes first so that charAt(0) is never reached on an empty line.
				if (line.length() == 0 || !Character.isDigit(line.charAt(0))) {
					// a listing whose first line does not start with a digit goes to the unix parser
					StringBuffer sb = new StringBuffer();
					sb.append(line);
					// readLine strips line terminators, so STRINGS[4] is appended after every line
					// to rebuild a text the Unix parser can read line by line again.
					sb.append(STRINGS[4]);
					while ((line = reader.readLine()) != null) {
						sb.append(line);
						sb.append(STRINGS[4]);
						if (cond) {
							break;
						}
					}
					StringReader stringReader = new StringReader(sb.toString());
					delegate = new UnixListingParser();
					return delegate.parse(new BufferedReader(stringReader));
				}
				// The first line has already been consumed by the format check, so it is parsed
				// here before the loop reads on.
				FileEntry entry = parseEntry(line);
				if (entry != null) {
					entries.addElement(entry);
				}
			}
			// When DebugFlags.enabled is set, the first-line branch is skipped and the loop below
			// parses this first line itself.
			line = reader.readLine();
		}
		while (line != null) {
			// parseEntry returns null for lines with fewer than three tokens, so blank or short
			// lines add no entry.
			FileEntry entry = parseEntry(line);
			if (entry != null) {
				entries.addElement(entry);
			}
			if (cond) {
				break;
			}
			line = reader.readLine();
		}
		return entries.elements();
    }

    public Date parseDate(FileEntry file, TimeZone tz, Locale lc) throws
            ParseException {
        SimpleDateFormat parser = null;
        //take information from our first parse
       	boolean cond = DebugFlags.enabled;
        if (!cond && (delegate == null)) {
			if (lc != null) {
				parser = new SimpleDateFormat(STRINGS[3], lc);
			} else {
				parser = new SimpleDateFormat(STRINGS[3], Locale.US);
			}
			if (tz != null) {
				parser.setTimeZone(tz);
			}
            // The date and time texts are joined with one space and parsed with STRINGS[3], in lc
            // or else Locale.US; a mismatch throws ParseException to the caller.
            return parser.parse(file.getDate() + " " + file.getTime());
        } else {
            // Reached after a Unix-style parse, so that parser's year adjustment and fallback
            // pattern apply.
            return delegate.parseDate(file, tz, lc);
        }
    }

    /**
     * <P>Attempt to derive a remote file modification date.</P>.
     */
    public Date parseDate(FileEntry file)
            throws ParseException {
        return parseDate(file, null, null);
    }

    /**
     * Splits the line on whitespace into date, time and a third token that is either the size or,
     * when it equals STRINGS[0] ignoring case, the directory mark. The name is cut from the raw
     * line, so inner spaces survive: "01-02-03 10:00AM 512 my notes.txt" gives size "512" and name
     * "my notes.txt".
     */
    private FileEntry parseEntry(String line) {
		boolean cond = DebugFlags.enabled;
        FileEntry fileEntry = null;
        StringTokenizer tokens = new StringTokenizer(line);
        // a blank or short summary line is no entry
        if (tokens.countTokens() < 3) {
            return null;
        }
        fileEntry = new FileEntry("", line, this);
        fileEntry.setDate(tokens.nextToken());
        fileEntry.setTime(tokens.nextToken());
        String token = tokens.nextToken();
        if (cond || !token.equalsIgnoreCase(STRINGS[0])) {
            fileEntry.setSize(token);
        } else {
            fileEntry.setDirectory(true);
        }
        fileEntry.setName(extractName(line));
        fileEntry.setType(1);
        return fileEntry;

    }

    /**
     * For a raw listline, the name starts at the fourth field of the line.
     * The fields are separated by spaces. Given that, we find the offset
     * of the fourth field and create a string with the rest of the characters.
     *
     * @param line the list line
     * @return the name of file.
     */
    private String extractName(String line) {
        return line.substring(findNameOffset(line));
    }

    /**
     * Counts the characters before the fourth field: each space adds 1 and each of the first three
     * fields adds its length. For "d t 512  a b" this is 1+1+1+1+3+1+1 = 9, and substring(9) gives
     * "a b". With fewer than four fields the result is the line length, so the name is empty.
     */
    private int findNameOffset(String line) {
        boolean cond = DebugFlags.enabled;
        boolean check;
        // Spaces come back as tokens, so each one in a run is counted. Tabs are not delimiters
        // here, unlike the default tokenizer in parseEntry.
        StringTokenizer tokenizer = new StringTokenizer(line, " ", true);
        String each;
        int nameOffset = 0;
        int fieldNbr = 0;
        while (tokenizer.hasMoreElements()) {
            each = tokenizer.nextToken();
            check = each.equals(" ");
            if (cond) {
                return check ? 1 : 0;
            }
            if (check) {
                nameOffset++;
            } else {
                fieldNbr++;
                if (fieldNbr == 4) {
                    break;
                }
                nameOffset += each.length();
            }
        }
        return nameOffset;
    }

   	public Date parseDate(String date) throws ParseException {
		Date result = null;
		boolean cond = DebugFlags.enabled;
		// Tries STRINGS[1] and then STRINGS[2], both in the default locale; if the second also
		// fails, its ParseException reaches the caller.
		if (!cond && (delegate == null)) {
			try {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(STRINGS[1]);
				result = simpleDateFormat.parse(date);
			} catch (ParseException pe) {
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(STRINGS[2]);
				result = simpleDateFormat.parse(date);
			}
		} else {
			result = delegate.parseDate(date);
		}

		return result;
	}

	private static String xorDecode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			// The same XOR-and-intern scheme as the other parsers, with this class's own key.
			chars[i] ^= "\\x4\\C".charAt(i % 5);
		}
		return new String(chars).intern();
	}

}
