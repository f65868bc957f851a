/*
 * Holds a processing instruction's target and its pseudo-attributes, either set directly or parsed
 * from raw text.
 */
package app.errors;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A processing instruction: its target and its name="value" pairs. */
public class ElementNode {
    /**
     * Group 2 captures the opening quote and \2 needs the same quote to close, so name='a"b'
     * yields a"b.
     */
    private static final Pattern PAIR = Pattern.compile("([^\\s=]+)\\s*=\\s*([\"'])(.*?)\\2");
    public String name;
    public Map attributes;

    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    public void parseAttributes(String text) {
        // Replaces any earlier map; a repeated name keeps its last value.
        attributes = new HashMap();
        for (Matcher m = PAIR.matcher(text); m.find();) {
            attributes.put(m.group(1), m.group(3));
        }
    }
}
