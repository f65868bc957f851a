/*
 * Parses listing lines into FileEntry objects. Each line is logged at FINE, then read by position:
 * a permission text, a skipped field, owner, group, a numeric size, three date fields, and a name
 * with an optional link target. A line that fails any step yields null and is dropped. The
 * parseDate overloads reparse the stored date and time texts with patterns from STRINGS, set the
 * current year, and let adjustYear move any future result back one year.
 */
package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

public class UnixListingParser implements FileListParser {

	/**
	 * monthIndex compares the upper-cased month token against these entries, and the matching
	 * position is used directly as the Calendar.MONTH value, so the order must start at January as
	 * 0.
	 */
	private static final String[] MONTH_NAMES = {
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars("")),
			xorDecode(toXorChars("")), xorDecode(toXorChars("")), xorDecode(toXorChars(""))
	};
	/**
	 * Read only by isMonthName; parseLine formats its date text in Locale.ENGLISH whatever this
	 * holds.
	 */
	private Locale locale = Locale.US;
	private static final int MONTHS_PER_YEAR = 12;

	public UnixListingParser() {
	}

	public Enumeration parse(BufferedReader dataIn) throws IOException {
        boolean cond = DebugFlags.enabled;
        Vector entries = new Vector();
        String line = "";
        // Lines that parseLine rejects are skipped rather than ending the loop.
        while ((line = dataIn.readLine()) != null) {
            logLine(line);
            FileEntry entry = parseLine(line);
            if (entry != null) {
                entries.addElement(entry);
            }
            if (cond) {
                break;
            }
        }

        return entries.elements();
    }

	/**
	 * First tries STRINGS[2] and replaces the parsed year with the current one: with current year
	 * Y, a parsed day later than now becomes that day in Y-1. If that fails, STRINGS[1] is tried
	 * in lc or else Locale.US, without tz and without year adjustment, and a second failure
	 * propagates.
	 */
	public Date parseDate(FileEntry file, TimeZone tz, Locale lc) throws ParseException {
		Date result = null;
		boolean cond = DebugFlags.enabled;
		SimpleDateFormat parser = null;
		try {
			//take information from our first parse
			if (lc != null) {
				parser = new SimpleDateFormat(STRINGS[2], lc);
			} else {
				parser = new SimpleDateFormat(STRINGS[2], Locale.US);
			}
            if (tz != null) {
				parser.setTimeZone(tz);
			}
			Date tmpDate = parser.parse(file.getDate() + " " + file.getTime());
			Calendar tmpCal = new GregorianCalendar();
			// The current year is read before setTime overwrites the calendar's fields.
			int currentYear = tmpCal.get(Calendar.YEAR);
			tmpCal.setTime(tmpDate);
			tmpCal.set(Calendar.YEAR, currentYear);
			result = adjustYear(tmpCal.getTime(), tmpCal, currentYear);
		} catch (ParseException pe) {
			if (!cond) {
				if (lc != null) {
					parser = new SimpleDateFormat(STRINGS[1], lc);
					result = parser.parse(file.getDate() + " " + file.getTime());
					if (!cond) {
						return result;
					}
				}
				parser = new SimpleDateFormat(STRINGS[1], Locale.US);
			}
			result = parser.parse(file.getDate() + " " + file.getTime());
		}

		return result;
	}

	/**
	 * <P>Attempt to derive a remote file modification date.</P>.
	 */
	public Date parseDate(FileEntry file)
			throws ParseException {
		return parseDate(file, null, null);
	}

	/**
	 * Skips five whitespace tokens and accepts the sixth only if it has three characters and
	 * isMonthName matches it. A line with too few tokens throws inside the try and yields false.
	 */
	private boolean hasMonthToken(String line) {
        boolean cond = DebugFlags.enabled;
		try {
			StringTokenizer st = new StringTokenizer(line);
			String monthString;
			if (cond) {
				monthString = st.nextToken();
				return (monthString.length() & 1) != 0;
			}
			// the month is the sixth field
			for (int i = 0; i < 5; i++) {
				st.nextToken();
			}
			monthString = st.nextToken().toLowerCase();
			int length = monthString.length();
			if (length != 3) {
				return false;
			}
			return isMonthName(monthString);
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Formats day 1 of each of the twelve months with STRINGS[4] in the current locale and
	 * compares each result with the token, ignoring case. If no month matches, isMonth stays
	 * false.
	 */
	private boolean isMonthName(String token) {
        boolean cond = DebugFlags.enabled;
        String mon = null;
		Calendar calendar = Calendar.getInstance();
		String format = STRINGS[4];
		SimpleDateFormat formatter = new SimpleDateFormat(format, locale);
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		boolean isMonth = false;
		int i = 0;
		while ((cond || (i < MONTHS_PER_YEAR))) {
			calendar.set(Calendar.MONTH, i);
			mon = formatter.format(calendar.getTime());
			if (cond || token.equalsIgnoreCase(mon)) {
				return !cond;
			}
			if (cond) {
				break;
			}
			i++;
		}
		return isMonth;
	}

	/**
	 * Too few tokens, a non-numeric size, an unknown month or a bad day all throw, and every such
	 * failure becomes null here.
	 */
	private FileEntry parseLine(String line) {
		try {
			StringReader tokeniser = new StringReader(line);

			String permission = readToken(tokeniser);
			// link count, not used
			readToken(tokeniser);
			String owner = readToken(tokeniser);
			String group = readToken(tokeniser);
			String fileSizeStr = readToken(tokeniser);
			long size = Long.parseLong(fileSizeStr);
			Date date = readDate(tokeniser);
			// The parsed date is turned back into a date text and a time text; the parseDate
			// overloads later parse these strings again.
			String dateText = new SimpleDateFormat(STRINGS[7], Locale.ENGLISH).format(date);
			String timeText = new SimpleDateFormat(STRINGS[6]).format(date);

			// For a symbolic link, the first readName stops before the link marker and the second
			// returns the target. For other entries, the first call takes the rest of the line and
			// the target is empty.
			String name = readName(tokeniser, isSymlinkType(permission));
			String pointedToFile = readName(tokeniser, false);

			return new FileEntry(name,
					size,
					owner,
					group,
					permission,
					dateText,
					timeText,
					isDirectoryType(permission),
					isSymlinkType(permission),
					pointedToFile,
					0,
					line);

		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * The loop also consumes the whitespace character that ends the token, so the next read starts
	 * just past one delimiter.
	 */
	private String readToken(StringReader tokeniser) throws Exception {
        boolean cond = DebugFlags.enabled;
        int nextChar = 0;
		StringBuffer buffer = new StringBuffer();
		// skip leading whitespace; running out of input is an error
		while (true) {
			nextChar = tokeniser.read();
			if (nextChar == -1) {
				throw new Exception(STRINGS[0]);
			}
			if (!Character.isWhitespace((char) nextChar)) {
				break;
			}
		}
		buffer.append((char) nextChar);
		while (true) {
			nextChar = tokeniser.read();
			if ((nextChar == -1) || (Character.isWhitespace((char) nextChar))) {
				break;
			}
			buffer.append((char) nextChar);
			if (cond) {
				break;
			}
		}
		return buffer.toString();
	}

	/**
	 * Unlike readToken, this keeps leading whitespace. A single space after the date field is
	 * already consumed, but any extra spaces stay at the start of the name.
	 */
	private String readName(StringReader tokeniser, boolean isSymbolic) throws Exception {
        boolean cond = DebugFlags.enabled;
        int nextChar = 0;
		boolean atLinkMarker = false;
		StringBuffer buffer = new StringBuffer();
		while ((nextChar = tokeniser.read()) != -1) {
			buffer.append((char) nextChar);
			if (cond) {
				break;
			}
			String text = buffer.toString();
			int index = text.lastIndexOf(STRINGS[3]);
			// for a symbolic link the name ends where the four-character marker begins
			atLinkMarker = isSymbolic && (buffer.length() > 4) && (index == (buffer.length() - 4));
			if (atLinkMarker) {
				buffer.setLength(buffer.length() - 4);
				break;
			}
		}
		return buffer.toString();
	}

	/*
	 * Date consists of 3 fields: month, day and time or year
	 */
	private Date readDate(StringReader tokeniser) throws Exception {
        boolean cond = DebugFlags.enabled;
        String month = readToken(tokeniser);
		String day = readToken(tokeniser);
		String timeOrYear = readToken(tokeniser);

		// The calendar starts at the current moment, so fields left unset keep current values. The
		// year stays current when a time is given, the hour and minute when a year is given, and
		// seconds and milliseconds in both cases.
		Calendar cal = Calendar.getInstance();

		cal.set(Calendar.MONTH, monthIndex(month));
		// Calendar.getInstance is lenient, so an out-of-range day rolls into the next month rather
		// than failing.
		cal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(day));
		// a ':' means HH:mm, otherwise the field is the year
		int index = timeOrYear.indexOf(':');
		if (!cond) {
			if (index == -1) {
				cal.set(Calendar.YEAR, Integer.parseInt(timeOrYear));
			} else {
				cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(timeOrYear.substring(0, index)));
				cal.set(Calendar.MINUTE, Integer.parseInt(timeOrYear.substring(index + 1)));
			}
		} else {
			cal.set(Calendar.MINUTE, Integer.parseInt(timeOrYear.substring(index + 1)));
		}
		return cal.getTime();
	}

	/**
	 * Returns the token's position in MONTH_NAMES. If nothing matches, it throws an Exception
	 * built from STRINGS[8] and the token, which parseLine turns into null.
	 */
	private int monthIndex(String month) throws Exception {
        boolean cond = DebugFlags.enabled;
        String toCheck = month.toUpperCase();
		int index = 0;
		while (index < MONTH_NAMES.length) {
			boolean found = MONTH_NAMES[index].equals(toCheck);
			if (cond) {
				return found ? 1 : 0;
			}
			if (found) {
				return index;
			}
			index++;
		}
		throw new Exception(STRINGS[8] + toCheck);
	}

	private boolean isDirectoryType(String permission) {
		return permission.startsWith("");
	}

	private boolean isSymlinkType(String permission) {
		return permission.startsWith("");
	}

   	/**
   	 * Tries STRINGS[9] and then STRINGS[10], both in Locale.US. Either way the current year
   	 * replaces any year that was parsed, and adjustYear then applies.
   	 */
   	public Date parseDate(String date) throws ParseException {
		Date result = null;
		Calendar tmpCal;
		try {
			SimpleDateFormat parser = new SimpleDateFormat(STRINGS[9], Locale.US);
			Date tmpDate = parser.parse(date);
			tmpCal = Calendar.getInstance();
			tmpCal.setTime(tmpDate);
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			tmpCal.set(Calendar.YEAR, currentYear);
			result = adjustYear(tmpCal.getTime(), tmpCal, currentYear);
		} catch (ParseException pe1) {
			SimpleDateFormat parser = new SimpleDateFormat(STRINGS[10], Locale.US);
			Date tmpDate = parser.parse(date);
			tmpCal = Calendar.getInstance();
			tmpCal.setTime(tmpDate);
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			tmpCal.set(Calendar.YEAR, currentYear);
			result = adjustYear(tmpCal.getTime(), tmpCal, currentYear);
		}
		return result;
	}

	public void setLocale(Locale locale) {
		this.locale = locale;
	}

	/**
	 * Compares against the moment of the call, and a date at or before now is returned unchanged.
	 * cal must already hold date's fields, because cal is what gets changed and read back.
	 */
	private Date adjustYear(Date date, Calendar cal, int year) {
        boolean cond = DebugFlags.enabled;
        if (!cond && date.after(new Date())) {
			/*
			 * A date in the future can only be from last year
			 */
			cal.set(Calendar.YEAR, year - 1);
			return cal.getTime();
		} else {
			return date;
		}
	}

	private void logLine(String line) {
        boolean cond = DebugFlags.enabled;
        // The isLoggable check skips the log call when FINE is disabled for the logger named by
        // STRINGS[5].
        Logger logger = Logger.getLogger(STRINGS[5]);
		Level level = Level.FINE;
		if (cond || logger.isLoggable(level)) {
			logger.log(level, line);
		}
	}

	/**
	 * Every method refers to these by fixed index, so inserting an entry shifts every later index.
	 */
	private static final String[] STRINGS = new String[]
	{
			xorDecode(toXorChars("")),			// 0
			xorDecode(toXorChars("")),			// 1
			xorDecode(toXorChars("")),			// 2
			xorDecode(toXorChars("")),			// 3
			xorDecode(toXorChars("")),			// 4
			xorDecode(toXorChars("")),			// 5
			xorDecode(toXorChars("")),			// 6
			xorDecode(toXorChars("")),			// 7
			xorDecode(toXorChars("")),			// 8
			xorDecode(toXorChars("")),			// 9
			xorDecode(toXorChars("")),			// 10
	};

	/**
	 * A one-character input gets its first character XORed with 0x75 here, and then again with the
	 * key in xorDecode.
	 */
	private static char[] toXorChars(String text) {
		char[] chars = text.toCharArray();
		/* a one-character string gets its first character masked as well */
		if (chars.length == 1) {
			chars[0] ^= 0x75;
		}
		return chars;
	}

	/**
	 * Changes the given array in place, XORing each character with a repeating five-character key,
	 * and interns the result.
	 */
	private static String xorDecode(char[] chars) {
		int i = 0;
		for (int len = chars.length; i < len; i++) {
			chars[i] ^= "\001G%\034u".charAt(i % 5);
		}
		return new String(chars).intern();
	}
}
