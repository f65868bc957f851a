/*
 * Builds the XML body for a request from a list of name/value entries, or returns a fixed text
 * given at construction instead of building one. Constructors and setters fill in the entries, an
 * optional wrapped text, a limit and one of three output modes. The entries, limit and mode
 * setters call invalidate() before changing state. buildOutput renders according to the mode, and
 * writeTo delegates to the superclass and then records the limit as a parameter. Element and
 * parameter names come from a masked string table that is unmasked when the class loads.
 */
package app.dtd.model;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpState;
import org.apache.commons.httpclient.HttpConnection;
import app.remotefs.NameValue;
import org.apache.webdav.lib.util.XMLPrinter;

public class ParamList extends AbstractPropertyList implements Listable {

  public static final int MODE_NONE = 0;
  public static final int MODE_FIRST = 1;
  public static final int MODE_BOTH = 2;

  /**
   * Filled by setText and written only in MODE_BOTH.
   */
  public String text = "";
  /**
   * When non-null, buildOutput returns it unchanged instead of rendering; only the String-text
   * constructor sets it here.
   */
  private String cachedOutput = null;
  protected int mode = MODE_FIRST;
  protected NameValue[] entries;
  /**
   * writeTo maps only Integer.MAX_VALUE, 1 and 0 to a parameter value; any other limit leaves that
   * parameter as it is.
   */
  protected int limit = Integer.MAX_VALUE;
  protected String label = null;

  public ParamList() {}

  public ParamList(String name) {
      super(name); }
  
  public ParamList(String name, int limit) {
      this(name);
      this.setLimit(limit); }
  
  /**
   * A single-name list: the limit is 1 and the mode is MODE_NONE.
   */
  public ParamList(String name, Enumeration names) {
    this(name);
    this.setLimit(1);
    this.setEntries(names);
    this.setMode(MODE_NONE); }
  
  public ParamList(String name, int limit, Enumeration names, Enumeration texts) {
    this(name);
    this.setLimit(limit);
    this.setEntries(names);
    this.setText(texts);
    this.setMode(MODE_BOTH); }
  
  public ParamList(String name, int limit, Enumeration names) {
    this(name);
    this.setLimit(limit);
    this.setEntries(names);
    this.setMode(MODE_NONE); }
  
  public ParamList(String name, int limit, String text) {
    this(name);
    this.setLimit(limit);
    this.setMode(MODE_NONE);
    this.cachedOutput = text; }
  
  public void setParameter(String name, String value) {
    // The parameter name is matched case-insensitively; a value matching none of the branches
    // stores a limit of -1.
    if (name.equalsIgnoreCase(strings[5])) {
      int result = -1;
      if (value.equals(""))
        result = 1;
      else if (value.equals(""))
        result = 0;
      else if (value.equalsIgnoreCase(strings[4]))
        result = Integer.MAX_VALUE;
      setLimit(result); }
    else
      super.setParameter(name, value); }

  public void setMode(int mode) {
    invalidate();
    this.mode = mode; }

  public int getMode() {
    return this.mode; }

  public void setLimit(int limit) {
    invalidate();
    this.limit = limit; }

  public int getLimit() {
    return this.limit; }
  
  /**
   * Each element becomes a NameValue, and elements that are neither NameValue nor String are
   * dropped; a null enumeration throws NullPointerException.
   */
  public void setEntries(Enumeration values) {
    invalidate();
    Vector tempv = new Vector();
    while (values.hasMoreElements()) {
      Object value = values.nextElement();
      if (value instanceof NameValue)
        tempv.add(value);
      else if (value instanceof String) {
        String pname = (String)value;
        int end = pname.length();
        boolean stop = false;
        // Counts back over the trailing run of identifier characters, '-', '_' and '.'; when a
        // character stops the scan, i ends one past the run's length.
        int i = 1;
        // Scan backwards over the trailing name characters
        while (!stop && i <= end) {
          char c = pname.charAt(end-i);
          if (Character.isUnicodeIdentifierPart(c) || c == '-' || c == '_' || c == '.')
            i++;
          else
            stop = true; }
        // A split needs a trailing run and at least two characters before it. For "a b", end=3,
        // the scan stops at ' ' with i=2, so the value is "b" and the name is "a " with its
        // separator kept. " b" or a string that is all name characters falls through to the else
        // branch whole, as does "" (the loop never runs and i stays 1).
        if (i != 1 && i < end) {
          // Split off argument
          String pvalu = pname.substring(end + 1 - i);
          pname = pname.substring(0, end + 1 - i);
          tempv.add(new NameValue(pname,pvalu)); }
        else
          tempv.add(new NameValue(strings[11],pname)); } }
    // Replaces the whole entries array rather than appending to it.
    entries = (NameValue[])tempv.toArray(new NameValue[tempv.size()]); }

  /**
   * Each element is wrapped between two table pieces, and the whole run is framed by a leading and
   * a trailing piece.
   */
  public void setText(Enumeration texts) {
    this.text = strings[2];
    while (texts.hasMoreElements()) {
      this.text += strings[3] + texts.nextElement().toString() + strings[0]; }
    this.text += strings[1]; }

  public String getTypeName() {
      return strings[14]; }

  public void reset() {
      super.reset();
      this.label = null; }

  public void writeTo(HttpState state, HttpConnection connection)
    throws IOException, HttpException {
    if (getParameter(strings[6]) == null)
      super.setParameter(strings[6], strings[7]);
    super.writeTo(state, connection);

    // This runs after super.writeTo has finished, so the limit parameter set here does not reach
    // the write that just happened.
    switch (limit) {
      case Integer.MAX_VALUE:
        super.setParameter(strings[5], strings[4]);
        break;
      case 1:
        super.setParameter(strings[5], "");
        break;
      case 0:
        super.setParameter(strings[5], "");
        break;
      default:
        break; } }

  protected String buildOutput() {
    if (cachedOutput == null) {
      XMLPrinter w = new XMLPrinter();
      w.writeXMLHeader();
      if (mode != MODE_BOTH)
        w.writeElement("", strings[11], strings[10], XMLPrinter.OPENING);
      switch (mode) {
        case MODE_NONE:
          w.writeElement("", strings[9], XMLPrinter.OPENING);
          // Modes NONE and BOTH read entries, so setEntries must have run first or this throws
          // NullPointerException.
          for (int i = 0; i < entries.length; i++) {
            String name = entries[i].getName();
            String param = entries[i].getValue();
            // Entries that setEntries gave the fallback name (table entry 11) are written as a
            // bare element named by their value; all others are written in namespace table entry
            // 8.
            if (!strings[11].equals(name))
              w.writeElement(strings[8], name, param, XMLPrinter.NO_CONTENT);
            else
              w.writeElement("", param, XMLPrinter.NO_CONTENT); }
          w.writeElement("", strings[9], XMLPrinter.CLOSING);
          w.writeElement("", strings[10], XMLPrinter.CLOSING);
          break;
        case MODE_FIRST:
          // MODE_FIRST ignores entries and writes one empty element.
          w.writeElement("", strings[13], XMLPrinter.NO_CONTENT);
          w.writeElement("", strings[10], XMLPrinter.CLOSING);
          break;
        case MODE_BOTH:
          w.writeElement("", strings[11], strings[12], XMLPrinter.OPENING);
          w.writeText(text);
          w.writeElement("", strings[9], XMLPrinter.OPENING);
          for (int i = 0; i < entries.length; i++) {
            String name = entries[i].getName();
            String param = entries[i].getValue();
            if (!strings[11].equals(name))
              w.writeElement(strings[8], name, param, XMLPrinter.NO_CONTENT);
            else
              w.writeElement("", param, XMLPrinter.NO_CONTENT); }
          w.writeElement("", strings[9], XMLPrinter.CLOSING);
          w.writeElement("", strings[12], XMLPrinter.CLOSING);
          break; }
      return w.toString(); }
    return cachedOutput; }

  public Enumeration getElements() {
      // Loads the elements before any read.
      ensureLoaded();
      return getElementVector().elements(); }

  public Enumeration getNamedElements(String name) {
      ensureLoaded();
      EntryGroup parameter = (EntryGroup)getElementTable().get(name);
      // An unknown name gives an empty enumeration rather than null.
      if (parameter == null)
          return new Vector().elements();
      return parameter.elements(); }

  // Masked string table, unmasked once at class load
  private static final String strings[] = new String[] {
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""), decode("") };

  /**
   * XORs each character with a key that cycles through five values by position (i % 5), so masking
   * and unmasking are the same operation.
   */
  private static String decode(String masked) {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int k;
      switch (i % 5) {
        case 0:
          k = 49;
          break;
        case 1:
          k = 98;
          break;
        case 2:
          k = 118;
          break;
        case 3:
          k = 59;
          break;
        default:
          k = 20;
          break; }
      chars[i] = (char)(chars[i] ^ k); }
    // Interned, so equal table entries share one instance.
    return new String(chars).intern(); }
  
}
