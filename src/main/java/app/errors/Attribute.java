/*
 * Public mutable fields with no checks; any of them may be null.
 */
package app.errors;

/** An attribute: its name, value, type and namespace. */
public class Attribute {
    public String name;
    public String value;
    public int offset;
    public Qualifier qualifier;
}
