/*
 * Converts a Cookie to and from one text line made of name=value facts, followed by a single space
 * and the cookie's name. formatCookie writes each non-null field through appendPair in a fixed
 * order. It uses formatDate for the two dates and formatFlags for the flags, then appends the
 * extras map. parseCookie reverses this: it cuts the name off at the last space, splits each fact
 * at its first '=', and sends the value to parseDate, parseAttribute, parseFlags or a plain
 * setter, chosen by a case-insensitive key match, keeping unknown keys as extras. The static
 * initializer builds the key names, the messages and both date patterns once, and the two shared
 * date formats are only used inside synchronized static methods.
 */
package com.elrorio.inet.ftp;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import com.elrorio.util.Checks;
import com.elrorio.util.Strings;

/**
 * Has no instance fields, so all state is static: the decoded constants, which are fixed after
 * class loading, and the two date formats.
 */
public final class CookieCodec {

    /**
     * Holds four strings from the static initializer: index 0 is the message for a malformed fact,
     * date or attribute, index 1 for a line with no space, and indexes 2 and 3 are the patterns
     * for SECONDS_FORMAT and MILLIS_FORMAT.
     */
    private static final String[] MESSAGES;
    /**
     * Formats dates that have a non-zero millisecond part, and is the first pattern parseDate
     * tries.
     */
    private static final DateFormat MILLIS_FORMAT;
    /**
     * Formats dates that fall exactly on a whole second, and is parseDate's fallback pattern.
     */
    private static final DateFormat SECONDS_FORMAT;
    private static final char EQUALS = '=';
    private static final char SPACE = ' ';
    private static final String EMPTY = "";
    /**
     * These are the flag letters parseFlags recognises. formatFlags writes the same letters as
     * char literals, so changing a letter here without changing it there breaks the round trip.
     */
    private static final char FLAG_CHAR_L = 'l';
    private static final char FLAG_CHAR_E = 'e';
    private static final char FLAG_CHAR_C = 'c';
    private static final char FLAG_CHAR_D = 'd';
    private static final char FLAG_CHAR_A = 'a';
    private static final char FLAG_CHAR_F = 'f';
    private static final char FLAG_CHAR_M = 'm';
    private static final char FLAG_CHAR_P = 'p';
    private static final char FLAG_CHAR_W = 'w';
    private static final char FLAG_CHAR_R = 'r';
    /**
     * These are the fact keys that formatCookie writes and parseCookie matches ignoring case. A
     * parsed key equal to none of them becomes an extra, so a new key has to be added to both
     * methods.
     */
    private static final String VERSION_NAME;
    private static final String PATH_NAME;
    private static final String DOMAIN_NAME;
    private static final String FLAGS_NAME;
    private static final String COMMENT_NAME;
    private static final String ATTRIBUTE_NAME;
    private static final String DATE_NAME;
    private static final String EXPIRES_NAME;
    private static final String MAX_AGE_NAME;

    /**
     * Builds the line by appending facts in the order max-age, expires, date, attribute, comment,
     * flags, domain, path, version, then extras, and leaves out each null field. The name comes
     * last, after one space, so that parseCookie can find it with lastIndexOf.
     */
    public String formatCookie(final Cookie cookie) {
        final boolean debug = DebugFlags.enabled;
        Checks.notNull(cookie);
        final StringBuffer sb = new StringBuffer();
        // cookie2 and cookie3 always refer to the cookie argument itself. Each value that gets
        // appended is read again from cookie.
        Cookie cookie2 = cookie;
        if (!debug) {
            if (cookie2.getMaxAge() != null) {
                this.appendPair(CookieCodec.MAX_AGE_NAME, cookie.getMaxAge().toString(), sb);
            }
            cookie2 = cookie;
        }
        // date holds the expiry first and is then reused for the creation date read from getDate.
        Date date = cookie2.getExpires();
        Cookie cookie3;
        dates: {
            if (!debug) {
                if (date != null) {
                    this.appendPair(CookieCodec.EXPIRES_NAME, this.formatDate(cookie.getExpires()), sb);
                }
                cookie3 = cookie;
                if (debug) {
                    break dates;
                }
                date = cookie3.getDate();
            }
            if (date != null) {
                this.appendPair(CookieCodec.DATE_NAME, this.formatDate(cookie.getDate()), sb);
            }
            cookie3 = cookie;
        }
        if (!debug) {
            if (cookie3.getAttribute() != null) {
                final CookieAttribute attribute = cookie.getAttribute();
                final StringBuilder attributeText = new StringBuilder();
                String prefix = attribute.getName();
                if (!debug) {
                    // The attribute is written as name=value, or as the bare value when its name
                    // is empty. For example, name "x" and value "y" give "x=y", while name "" and
                    // value "y" give "y". parseAttribute can read the bare form back only if it
                    // equals a predefined attribute value or itself contains '='.
                    prefix = ((prefix.length() > 0) ? (attribute.getName() + '=') : "");
                }
                this.appendPair(CookieCodec.ATTRIBUTE_NAME, attributeText.append(prefix).append(attribute.getValue()).toString(), sb);
            }
            cookie3 = cookie;
        }
        if (!debug) {
            if (cookie3.getComment() != null) {
                this.appendPair(CookieCodec.COMMENT_NAME, cookie.getComment(), sb);
            }
            cookie3 = cookie;
        }
        if (!debug) {
            if (cookie3.getFlags() != null) {
                final CookieFlags flags = cookie.getFlags();
                // The flags are written as a run of letters in formatFlags' fixed order.
                this.appendPair(CookieCodec.FLAGS_NAME, this.formatFlags(flags), sb);
            }
            cookie3 = cookie;
        }
        // text is reused: it holds the domain, then the path, then the version, and finally the
        // finished line.
        String text = cookie3.getDomain();
        if (!debug) {
            if (text != null) {
                this.appendPair(CookieCodec.DOMAIN_NAME, cookie.getDomain(), sb);
            }
            text = cookie.getPath();
        }
        if (!debug) {
            if (text != null) {
                this.appendPair(CookieCodec.PATH_NAME, cookie.getPath(), sb);
            }
            text = cookie.getVersion();
        }
        if (!debug) {
            if (text != null) {
                this.appendPair(CookieCodec.VERSION_NAME, cookie.getVersion(), sb);
            }
            // Extras follow all the known facts, in the map's own iteration order.
            this.appendMap(cookie.getExtras(), sb);
            // This single space separates the facts from the name. parseCookie takes only the text
            // after the last space as the name, so a name that contains a space would not read
            // back whole.
            sb.append(' ');
            sb.append(cookie.getName());
            text = sb.toString();
        }
        return text;
    }

    /**
     * Writes name, '=' and the value exactly as given, with no escaping of '=' or of spaces in the
     * value.
     */
    private void appendPair(final String name, final String value, final StringBuffer sb) {
        sb.append(name).append('=').append(value).append("");
    }

    /**
     * The map is raw: each key and value is cast to String, so a non-String entry throws
     * ClassCastException. Entries with a null value are skipped. When DebugFlags.enabled is set,
     * the loop stops after the first key.
     */
    private void appendMap(final Map map, final StringBuffer sb) {
        final boolean debug = DebugFlags.enabled;
        for (final String name : (Set<String>) map.keySet()) {
            final String value = (String)map.get(name);
            if (value != null) {
                this.appendPair(name, value, sb);
            }
            if (debug) {
                break;
            }
        }
    }

    /**
     * Returns a new Cookie named by the text after the last space, with one setter call for each
     * fact found before that space. Every fact has to contain '='.
     */
    public Cookie parseCookie(final String line) {
        final boolean debug = DebugFlags.enabled;
        Checks.notNull(line);
        // the name follows the last space, as a fact's value may hold one; a text that begins with it has no facts
        final int index = line.lastIndexOf(' ');
        // A line with no space gives -1, which fails this check with MESSAGES[1].
        Checks.notLess(index, 0L, CookieCodec.MESSAGES[1]);
        final String attributesPart = line.substring(0, index);
        // For example, "k=v name" gives the name "name" and the fact text "k=v". A line that ends
        // in a space gives an empty name.
        final Cookie cookie = new Cookie(line.substring(index + 1));
        final String[] pairs = Strings.split(attributesPart, "", false);
        for (int n = 0; n < pairs.length; ++n) {
            final String pair = pairs[n];
            // The split happens at the first '=', so a value may itself contain '='. For example,
            // "k=a=b" gives key "k" and value "a=b". A fact with no '=' fails with MESSAGES[0].
            final int separator = pair.indexOf('=');
            Checks.notLess(separator, 0L, CookieCodec.MESSAGES[0]);
            final String key = pair.substring(0, separator);
            final String value = pair.substring(separator + 1);
            // The key is tested against the known names one at a time. The first match sets its
            // field and leaves the labelled block, so setExtra is never reached for a known key.
            int matched = CookieCodec.MAX_AGE_NAME.equalsIgnoreCase(key) ? 1 : 0;
            known: {
                if (!debug) {
                    if (matched != 0) {
                        // new Long throws NumberFormatException for text that is not a decimal
                        // integer, such as "1.5" or an empty value.
                        cookie.setMaxAge(new Long(value));
                        if (!debug) {
                            break known;
                        }
                    }
                    matched = (CookieCodec.EXPIRES_NAME.equalsIgnoreCase(key) ? 1 : 0);
                }
                if (!debug) {
                    if (matched != 0) {
                        // parseDate throws IllegalArgumentException when neither date pattern
                        // accepts the value.
                        cookie.setExpires(this.parseDate(value));
                        if (!debug) {
                            break known;
                        }
                    }
                    matched = (CookieCodec.DATE_NAME.equalsIgnoreCase(key) ? 1 : 0);
                }
                if (!debug) {
                    if (matched != 0) {
                        cookie.setDate(this.parseDate(value));
                        if (!debug) {
                            break known;
                        }
                    }
                    matched = (CookieCodec.ATTRIBUTE_NAME.equalsIgnoreCase(key) ? 1 : 0);
                }
                if (!debug) {
                    if (matched != 0) {
                        // parseAttribute returns a shared predefined constant for a known value,
                        // or a new name/value attribute otherwise.
                        cookie.setAttribute(this.parseAttribute(value));
                        if (!debug) {
                            break known;
                        }
                    }
                    matched = (CookieCodec.COMMENT_NAME.equalsIgnoreCase(key) ? 1 : 0);
                }
                if (!debug) {
                    if (matched != 0) {
                        cookie.setComment(value);
                        if (!debug) {
                            break known;
                        }
                    }
                    matched = (CookieCodec.FLAGS_NAME.equalsIgnoreCase(key) ? 1 : 0);
                }
                if (!debug) {
                    if (matched != 0) {
                        // The value is lower-cased first, so "AW" sets the same flags as "aw";
                        // parseFlags itself compares only against lower-case letters.
                        cookie.setFlags(this.parseFlags(value.toLowerCase()));
                        if (!debug) {
                            break known;
                        }
                    }
                    matched = (CookieCodec.DOMAIN_NAME.equalsIgnoreCase(key) ? 1 : 0);
                }
                if (!debug) {
                    if (matched != 0) {
                        cookie.setDomain(value);
                        if (!debug) {
                            break known;
                        }
                    }
                    matched = (CookieCodec.PATH_NAME.equalsIgnoreCase(key) ? 1 : 0);
                }
                if (!debug) {
                    if (matched != 0) {
                        cookie.setPath(value);
                        if (!debug) {
                            break known;
                        }
                    }
                    matched = (CookieCodec.VERSION_NAME.equalsIgnoreCase(key) ? 1 : 0);
                }
                if (matched != 0) {
                    cookie.setVersion(value);
                    if (!debug) {
                        // continue moves to the next fact and skips setExtra for a version key.
                        continue;
                    }
                }
                // any other key is kept as an extra attribute
                cookie.setExtra(key, value);
            }
            // When DebugFlags.enabled is set, parsing stops after the first fact.
            if (debug) {
                break;
            }
        }
        return cookie;
    }

    // static and synchronized: the two formats are shared by every codec and are not thread-safe
    private static synchronized String formatDate(final Date date) {
        // A date on an exact second uses SECONDS_FORMAT and any other date uses MILLIS_FORMAT. For
        // example, 2000 ms gives 2000 % 1000 = 0, so SECONDS_FORMAT; 2500 ms leaves 500, so
        // MILLIS_FORMAT. For -1500 ms Java's % gives -500, so a pre-epoch date with a fraction
        // also takes MILLIS_FORMAT. Callers check for null before calling.
        return ((date.getTime() % 1000L == 0L) ? CookieCodec.SECONDS_FORMAT : CookieCodec.MILLIS_FORMAT).format(date);
    }

    /**
     * The millisecond pattern is tried before the seconds pattern. DateFormat.parse(String) does
     * not have to consume the whole text, so the order of these attempts decides which pattern
     * wins when both could match.
     */
    private static synchronized Date parseDate(final String text) {
        try {
            return CookieCodec.MILLIS_FORMAT.parse(text);
        }
        catch (ParseException ex) {
            try {
                return CookieCodec.SECONDS_FORMAT.parse(text);
            }
            catch (ParseException ex2) {
                // Failure on both patterns is reported as IllegalArgumentException with
                // MESSAGES[0], the same message used for a malformed fact.
                throw new IllegalArgumentException(CookieCodec.MESSAGES[0]);
            }
        }
    }

    /**
     * The value is first compared, ignoring case, with the values of the four predefined
     * attributes, and the matching shared constant is returned. Any other value must contain '='
     * and is split at the first one into a new attribute.
     */
    private CookieAttribute parseAttribute(final String value) {
        final boolean debug = DebugFlags.enabled;
        int n = CookieAttribute.FILE.getValue().equalsIgnoreCase(value) ? 1 : 0;
        if (!debug) {
            if (n != 0) {
                return CookieAttribute.FILE;
            }
            n = CookieAttribute.CURRENT_DIR.getValue().equalsIgnoreCase(value) ? 1 : 0;
        }
        if (!debug) {
            if (n != 0) {
                return CookieAttribute.CURRENT_DIR;
            }
            n = CookieAttribute.PARENT_DIR.getValue().equalsIgnoreCase(value) ? 1 : 0;
        }
        if (!debug) {
            if (n != 0) {
                return CookieAttribute.PARENT_DIR;
            }
            n = CookieAttribute.DIR.getValue().equalsIgnoreCase(value) ? 1 : 0;
        }
        if (!debug) {
            if (n != 0) {
                return CookieAttribute.DIR;
            }
            // n is reused: it was a 0/1 match result and now becomes the position of '=', or -1 if
            // there is none.
            n = value.indexOf(EQUALS);
        }
        Checks.notLess(n, 0L, CookieCodec.MESSAGES[0]);
        // For example, "x=y=z" gives name "x" and value "y=z", and "=y" gives an empty name with
        // value "y".
        return new CookieAttribute(value.substring(0, n), value.substring(n + 1));
    }

    /**
     * Writes the set flags in the fixed order a, c, d, e, f, l, m, p, r, w, whatever order they
     * were set in. For example, flags W and A give "aw", and no flags give an empty string.
     */
    private String formatFlags(final CookieFlags cookieFlags) {
        final boolean debug = DebugFlags.enabled;
        final StringBuffer sb = new StringBuffer();
        boolean on = cookieFlags.hasFlagA();
        if (!debug) {
            if (on) {
                sb.append('a');
            }
            on = cookieFlags.hasFlagC();
        }
        if (!debug) {
            if (on) {
                sb.append('c');
            }
            on = cookieFlags.hasFlagD();
        }
        if (!debug) {
            if (on) {
                sb.append('d');
            }
            on = cookieFlags.hasFlagE();
        }
        if (!debug) {
            if (on) {
                sb.append('e');
            }
            on = cookieFlags.hasFlagF();
        }
        if (!debug) {
            if (on) {
                sb.append('f');
            }
            on = cookieFlags.hasFlagL();
        }
        if (!debug) {
            if (on) {
                sb.append('l');
            }
            on = cookieFlags.hasFlagM();
        }
        if (!debug) {
            if (on) {
                sb.append('m');
            }
            on = cookieFlags.hasFlagP();
        }
        if (!debug) {
            if (on) {
                sb.append('p');
            }
            on = cookieFlags.hasFlagR();
        }
        if (!debug) {
            if (on) {
                sb.append('r');
            }
            on = cookieFlags.hasFlagW();
        }
        if (on) {
            sb.append('w');
        }
        return sb.toString();
    }

    /**
     * Each character sets at most one flag. Characters outside the ten letters are ignored, and a
     * repeated letter just sets the same flag again. For example, "wxa" sets W and A and skips
     * 'x'. Empty text returns the new CookieFlags with nothing set by this method.
     */
    private CookieFlags parseFlags(final String letters) {
        final boolean debug = DebugFlags.enabled;
        final CookieFlags cookieFlags = new CookieFlags();
        for (int length = letters.length(), i = 0; i < length; ++i) {
            final char flagChar = letters.charAt(i);
            // expected moves through the letters in the same order formatFlags writes them. When
            // no earlier letter matches, the last comparison tests W.
            int expected = FLAG_CHAR_A;
            int actual = flagChar;
            letter: {
                if (!debug) {
                    if (expected == actual) {
                        cookieFlags.setFlagA(true);
                        if (!debug) {
                            break letter;
                        }
                    }
                    expected = FLAG_CHAR_C;
                    actual = flagChar;
                }
                if (!debug) {
                    if (expected == actual) {
                        cookieFlags.setFlagC(true);
                        if (!debug) {
                            break letter;
                        }
                    }
                    expected = FLAG_CHAR_D;
                    actual = flagChar;
                }
                if (!debug) {
                    if (expected == actual) {
                        cookieFlags.setFlagD(true);
                        if (!debug) {
                            break letter;
                        }
                    }
                    expected = FLAG_CHAR_E;
                    actual = flagChar;
                }
                if (!debug) {
                    if (expected == actual) {
                        cookieFlags.setFlagE(true);
                        if (!debug) {
                            break letter;
                        }
                    }
                    expected = FLAG_CHAR_F;
                    actual = flagChar;
                }
                if (!debug) {
                    if (expected == actual) {
                        cookieFlags.setFlagF(true);
                        if (!debug) {
                            break letter;
                        }
                    }
                    expected = FLAG_CHAR_L;
                    actual = flagChar;
                }
                if (!debug) {
                    if (expected == actual) {
                        cookieFlags.setFlagL(true);
                        if (!debug) {
                            break letter;
                        }
                    }
                    expected = FLAG_CHAR_M;
                    actual = flagChar;
                }
                if (!debug) {
                    if (expected == actual) {
                        cookieFlags.setFlagM(true);
                        if (!debug) {
                            break letter;
                        }
                    }
                    expected = FLAG_CHAR_P;
                    actual = flagChar;
                }
                if (!debug) {
                    if (expected == actual) {
                        cookieFlags.setFlagP(true);
                        if (!debug) {
                            break letter;
                        }
                    }
                    expected = FLAG_CHAR_R;
                    actual = flagChar;
                }
                if (!debug) {
                    if (expected == actual) {
                        cookieFlags.setFlagR(true);
                        if (!debug) {
                            break letter;
                        }
                    }
                    expected = FLAG_CHAR_W;
                    actual = flagChar;
                }
                if (expected == actual) {
                    cookieFlags.setFlagW(true);
                }
            }
            // When DebugFlags.enabled is set, only the first character is examined.
            if (debug) {
                break;
            }
        }
        return cookieFlags;
    }

    static {
        // each constant is stored XOR-encoded with a five-character repeating key
        final String[] messages = new String[4];
        // toCharArray returns a new array, so the XOR happens in place without touching the
        // literal. Position i uses the key chosen by i % 5, so position 5 reuses the key of
        // position 0.
        final char[] charArray = "".toCharArray();
        final int length = charArray.length;
        char[] array = charArray;
        for (int i = 0; length > i; ++i) {
            final int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array[i] ^= key;
        }
        // intern makes the decoded key share one instance with any equal interned string. Matching
        // still uses equalsIgnoreCase, not ==.
        COMMENT_NAME = new String(array).intern();
        // Every constant goes through the same decode step. Only the source literal and the target
        // change: the nine key names first, then the four MESSAGES entries.
        final char[] charArray2 = "".toCharArray();
        final int length2 = charArray2.length;
        char[] array2 = charArray2;
        for (int j = 0; length2 > j; ++j) {
            final int key;
            switch (j % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array2[j] ^= key;
        }
        ATTRIBUTE_NAME = new String(array2).intern();
        final char[] charArray3 = "".toCharArray();
        final int length3 = charArray3.length;
        char[] array3 = charArray3;
        for (int k = 0; length3 > k; ++k) {
            final int key;
            switch (k % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array3[k] ^= key;
        }
        FLAGS_NAME = new String(array3).intern();
        final char[] charArray4 = "".toCharArray();
        final int length4 = charArray4.length;
        char[] array4 = charArray4;
        for (int l = 0; length4 > l; ++l) {
            final int key;
            switch (l % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array4[l] ^= key;
        }
        EXPIRES_NAME = new String(array4).intern();
        final char[] charArray5 = "".toCharArray();
        final int length5 = charArray5.length;
        char[] array5 = charArray5;
        for (int n = 0; length5 > n; ++n) {
            final int key;
            switch (n % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array5[n] ^= key;
        }
        DOMAIN_NAME = new String(array5).intern();
        final char[] charArray6 = "".toCharArray();
        final int length6 = charArray6.length;
        char[] array6 = charArray6;
        for (int n2 = 0; length6 > n2; ++n2) {
            final int key;
            switch (n2 % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array6[n2] ^= key;
        }
        PATH_NAME = new String(array6).intern();
        final char[] charArray7 = "".toCharArray();
        final int length7 = charArray7.length;
        char[] array7 = charArray7;
        for (int n3 = 0; length7 > n3; ++n3) {
            final int key;
            switch (n3 % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array7[n3] ^= key;
        }
        VERSION_NAME = new String(array7).intern();
        final char[] charArray8 = "".toCharArray();
        final int length8 = charArray8.length;
        char[] array8 = charArray8;
        for (int n4 = 0; length8 > n4; ++n4) {
            final int key;
            switch (n4 % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array8[n4] ^= key;
        }
        DATE_NAME = new String(array8).intern();
        final char[] charArray9 = "".toCharArray();
        final int length9 = charArray9.length;
        char[] array9 = charArray9;
        for (int n5 = 0; length9 > n5; ++n5) {
            final int key;
            switch (n5 % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array9[n5] ^= key;
        }
        MAX_AGE_NAME = new String(array9).intern();
        final char[] charArray10 = "".toCharArray();
        final int length10 = charArray10.length;
        char[] array10 = charArray10;
        for (int n6 = 0; length10 > n6; ++n6) {
            final int key;
            switch (n6 % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array10[n6] ^= key;
        }
        messages[0] = new String(array10).intern();
        final char[] charArray11 = "".toCharArray();
        final int length11 = charArray11.length;
        char[] array11 = charArray11;
        for (int n7 = 0; length11 > n7; ++n7) {
            final int key;
            switch (n7 % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array11[n7] ^= key;
        }
        messages[1] = new String(array11).intern();
        final char[] charArray12 = "".toCharArray();
        final int length12 = charArray12.length;
        char[] array12 = charArray12;
        for (int n8 = 0; length12 > n8; ++n8) {
            final int key;
            switch (n8 % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array12[n8] ^= key;
        }
        messages[2] = new String(array12).intern();
        final char[] charArray13 = "".toCharArray();
        final int length13 = charArray13.length;
        char[] array13 = charArray13;
        for (int n9 = 0; length13 > n9; ++n9) {
            final int key;
            switch (n9 % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 104;
                    break;
                case 2:
                    key = 68;
                    break;
                case 3:
                    key = 86;
                    break;
                default:
                    key = 69;
                    break;
            }
            array13[n9] ^= key;
        }
        messages[3] = new String(array13).intern();
        // MESSAGES has to be assigned before the next two lines, because they read the date
        // patterns through this field.
        MESSAGES = messages;
        // The pattern-only SimpleDateFormat constructor uses the JVM's default locale and time
        // zone, so the text written and accepted depends on those settings on each side.
        SECONDS_FORMAT = new SimpleDateFormat(CookieCodec.MESSAGES[2]);
        MILLIS_FORMAT = new SimpleDateFormat(CookieCodec.MESSAGES[3]);
    }
}
