/*
 * Holds a named list of name/value entries, plus a numeric limit and a mode, and renders them as
 * an XML body. Entries come from an enumeration of NameValue objects or strings, and strings are
 * split where their trailing run of identifier characters begins. setProperty turns one text
 * property into the limit, and writeTo turns the limit back into that property after the
 * superclass has written. buildString writes the entries only in MODE_NONE; the other two modes
 * each write one fixed empty element. allElements and elementsFor call ensureLoaded before they
 * read the superclass's items or groups.
 */
package app.dtd.model;

import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpConnection;
import app.remotefs.NameValue;
import org.apache.webdav.lib.util.XMLPrinter;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public class ParsedEntryList extends AbstractPropertyList implements Listable {

    /**
     * buildString reads these mode values: MODE_NONE lists every entry, while MODE_FIRST and
     * MODE_BOTH each write a single empty element named by a constant.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_FIRST = 1;
    public static final int MODE_BOTH = 2;

    /**
     * MODE_FIRST is the default; the constructors that take a source switch to MODE_NONE so that
     * the parsed entries get rendered.
     */
    protected int mode = MODE_FIRST;
    protected NameValue[] entries;
    /**
     * The default is Integer.MAX_VALUE; writeTo maps only 0, 1 and Integer.MAX_VALUE back to a
     * property value.
     */
    protected int limit = Integer.MAX_VALUE;
    protected String cachedText = null;
    /**
     * The static initializer at the end of the class fills these eleven slots, and the other
     * methods refer to them by index.
     */
    private static final String[] constants = new String[11];

    public ParsedEntryList() {
    }

    public ParsedEntryList(String name) {
        super(name);
    }

    public ParsedEntryList(String name, int limit) {
        this(name);
        setLimit(limit);
    }

    public ParsedEntryList(String name, int limit, int mode) {
        this(name);
        setLimit(limit);
        setMode(mode);
    }

    /**
     * Parses the source before the mode is set, so entries are ready when MODE_NONE makes
     * buildString read them; the limit is forced to 1.
     */
    public ParsedEntryList(String name, Enumeration source) {
        this(name);
        setLimit(1);
        setEntries(source);
        setMode(MODE_NONE);
    }

    public ParsedEntryList(String name, int limit, Enumeration source) {
        this(name);
        setLimit(limit);
        setEntries(source);
        setMode(MODE_NONE);
    }

    /**
     * When Config.flag is false, only the key equal to constants[1] (ignoring case) is handled
     * here, and every other key goes straight to the superclass. For that key, an empty value
     * gives limit 0, a value equal to constants[0] ignoring case gives Integer.MAX_VALUE, and any
     * other value leaves -1. When the flag is true, an empty value gives 1 and anything else gives
     * 0.
     */
    public void setProperty(String key, String value) {
        boolean bool = Config.flag;
        if ((!bool) && (!key.equalsIgnoreCase(constants[1]))) {
            super.setProperty(key, value);
            return;
        }
        int limit = -1;
        if (bool) {
            limit = value.equals("") ? 1 : 0;
        } else if (value.equals("")) {
            limit = 0;
        } else if (value.equals("")) {
            limit = 1;
        } else if (value.equalsIgnoreCase(constants[0])) {
            limit = Integer.MAX_VALUE;
        }
        // With the flag false, the key is consumed here and not stored by the superclass; writeTo
        // stores it again from the limit.
        setLimit(limit);
        if (!bool)
            return;
        super.setProperty(key, value);
    }

    public void setMode(int mode) {
        markModified();
        this.mode = mode;
    }

    public int getMode() {
        return this.mode;
    }

    public void setLimit(int limit) {
        markModified();
        this.limit = limit;
    }

    public int getLimit() {
        return this.limit;
    }

    /**
     * Rebuilds entries from scratch each time: NameValue elements are kept as they are, strings
     * are split, and other types are skipped. If Config.flag is true, the method returns at the
     * first element and entries keeps its old array.
     */
    public void setEntries(Enumeration source) {
        boolean bool = Config.flag;
        markModified();
        Vector list = new Vector();
        while (source.hasMoreElements()) {
            Object element = source.nextElement();
            if (bool)
                return;
            if (element instanceof NameValue) {
                list.add(element);
                continue;
            }
            if (!(element instanceof String))
                continue;
            String text = (String) element;
            int length = text.length();
            boolean done = false;
            int count = 1;
            // walk back over the trailing identifier characters
            while ((!done) && (count <= length)) {
                char c = text.charAt(length - count);
                if ((Character.isUnicodeIdentifierPart(c)) || (c == '-') || (c == '_') || (c == '.'))
                    count++;
                else
                    done = true;
            }
            // Continuing the example, prefix is substring(0, 3) = "ns:" and suffix is "foo". A
            // string made only of identifier characters, one ending in another character, an empty
            // string, or one with a single leading non-identifier character such as ":ab" (count
            // equals length) all keep the whole text as the value, paired with constants[2].
            if ((count != 1) && (count < length)) {
                String prefix = text.substring(0, length + 1 - count);
                String suffix = text.substring(length + 1 - count);
                list.add(new NameValue(prefix, suffix));
            } else {
                list.add(new NameValue(constants[2], text));
            }
        }
        // An empty source gives a zero-length array.
        this.entries = ((NameValue[]) list.toArray(new NameValue[list.size()]));
    }

    /**
     * Also drops cachedText along with the superclass state.
     */
    public void reset() {
        super.reset();
        this.cachedText = null;
    }

    public String getType() {
        return constants[3];
    }

    /**
     * With the flag false, constants[4] is defaulted to constants[5] only when it is unset, and
     * then the superclass writes. The constants[1] property is set only after the write, so this
     * call sends the value that was already in place. Limits 0 and 1 both map to "", and any other
     * value except Integer.MAX_VALUE leaves the property unchanged.
     */
    public void writeTo(HttpState state, HttpConnection connection)
            throws IOException, HttpException {
        boolean bool = Config.flag;
        if (!bool) {
            if (getProperty(constants[4]) == null) {
                super.setProperty(constants[4], constants[5]);
            }
            super.writeTo(state, connection);
            switch (this.limit) {
            case 0:
                super.setProperty(constants[1], "");
                return;
            case 1:
                super.setProperty(constants[1], "");
                return;
            case Integer.MAX_VALUE:
                super.setProperty(constants[1], constants[0]);
                return;
            default:
                return;
            }
        }
        // With the flag true nothing is written, and these three sets in turn leave constants[1]
        // equal to constants[0].
        super.setProperty(constants[1], "");
        super.setProperty(constants[1], "");
        super.setProperty(constants[1], constants[0]);
    }

    /**
     * The header and the opening constants[7] element are always written, but the body and the
     * closing tag only when Config.flag is false. An unrecognised mode produces just the open and
     * close tags.
     */
    protected String buildString() {
        boolean bool = Config.flag;
        XMLPrinter writer = new XMLPrinter();
        writer.writeXMLHeader();
        writer.writeElement("", constants[2], constants[7], XMLPrinter.OPENING);

        if (!bool) {
            switch (this.mode) {
            case MODE_NONE:
                writer.writeElement("", constants[6], XMLPrinter.OPENING);
                // MODE_NONE needs entries to be non-null, which holds only after setEntries has
                // run, for example on a list built without a source.
                for (int i = 0; i < this.entries.length; i++) {
                    String name = this.entries[i].getName();
                    String value = this.entries[i].getValue();

                    // Entries whose name is constants[2] become elements named by their value. A
                    // nonempty name, such as "ns:" from setEntries, goes with constants[9], and an
                    // empty name passes null for both leading arguments.
                    if (constants[2].equals(name)) {
                        writer.writeElement("", value, XMLPrinter.NO_CONTENT);
                    } else if (name.length() > 0) {
                        writer.writeElement(constants[9], name, value, XMLPrinter.NO_CONTENT);
                    } else {
                        writer.writeElement(null, null, value, XMLPrinter.NO_CONTENT);
                    }
                }
                writer.writeElement("", constants[6], XMLPrinter.CLOSING);
                break;
            case MODE_FIRST:
                writer.writeElement("", constants[8], XMLPrinter.NO_CONTENT);
                break;
            case MODE_BOTH:
                writer.writeElement("", constants[10], XMLPrinter.NO_CONTENT);
                break;
            default:
                break;
            }
            writer.writeElement("", constants[7], XMLPrinter.CLOSING);
        }

        return writer.toString();
    }

    /**
     * The enumeration reads the superclass's item Vector as ensureLoaded left it.
     */
    public Enumeration allElements() {
        ensureLoaded();
        Vector items = getItems();
        return items.elements();
    }

    public Enumeration elementsFor(String key) {
        ensureLoaded();
        EntryGroup group = (EntryGroup) getGroups().get(key);
        // When the flag is false, a key with no group gives an empty enumeration rather than a
        // null dereference.
        if ((!Config.flag) && (group == null)) {
            Vector empty = new Vector();
            return empty.elements();
        }
        return group.elements();
    }

    // strings are stored XOR-masked with a five-byte key
    static {
        // Each of the eleven blocks runs the same repeating five-value XOR cycle over a literal
        // and interns the result into the next slot, from 0 to 10.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ((char) (chars[i] ^ ((i % 5 == 0) ? 109
                    : ((i % 5 == 1) ? 18 : (i % 5 == 2) ? 28 : (i % 5 == 3) ? 40 : 39))));
        }

        constants[0] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ((char) (chars[i] ^ ((i % 5 == 0) ? 109
                    : ((i % 5 == 1) ? 18 : (i % 5 == 2) ? 28 : (i % 5 == 3) ? 40 : 39))));
        }

        constants[1] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ((char) (chars[i] ^ ((i % 5 == 0) ? 109
                    : ((i % 5 == 1) ? 18 : (i % 5 == 2) ? 28 : (i % 5 == 3) ? 40 : 39))));
        }

        constants[2] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ((char) (chars[i] ^ ((i % 5 == 0) ? 109
                    : ((i % 5 == 1) ? 18 : (i % 5 == 2) ? 28 : (i % 5 == 3) ? 40 : 39))));
        }

        constants[3] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ((char) (chars[i] ^ ((i % 5 == 0) ? 109
                    : ((i % 5 == 1) ? 18 : (i % 5 == 2) ? 28 : (i % 5 == 3) ? 40 : 39))));
        }

        constants[4] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ((char) (chars[i] ^ ((i % 5 == 0) ? 109
                    : ((i % 5 == 1) ? 18 : (i % 5 == 2) ? 28 : (i % 5 == 3) ? 40 : 39))));
        }

        constants[5] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ((char) (chars[i] ^ ((i % 5 == 0) ? 109
                    : ((i % 5 == 1) ? 18 : (i % 5 == 2) ? 28 : (i % 5 == 3) ? 40 : 39))));
        }

        constants[6] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ((char) (chars[i] ^ ((i % 5 == 0) ? 109
                    : ((i % 5 == 1) ? 18 : (i % 5 == 2) ? 28 : (i % 5 == 3) ? 40 : 39))));
        }

        constants[7] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ((char) (chars[i] ^ ((i % 5 == 0) ? 109
                    : ((i % 5 == 1) ? 18 : (i % 5 == 2) ? 28 : (i % 5 == 3) ? 40 : 39))));
        }

        constants[8] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ((char) (chars[i] ^ ((i % 5 == 0) ? 109
                    : ((i % 5 == 1) ? 18 : (i % 5 == 2) ? 28 : (i % 5 == 3) ? 40 : 39))));
        }

        constants[9] = new String(chars).intern();

        chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = ((char) (chars[i] ^ ((i % 5 == 0) ? 109
                    : ((i % 5 == 1) ? 18 : (i % 5 == 2) ? 28 : (i % 5 == 3) ? 40 : 39))));
        }

        constants[10] = new String(chars).intern();
    }
}
