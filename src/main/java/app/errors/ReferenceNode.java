/*
 * Mutable holder whose three string fields start null and are unchecked.
 */
package app.errors;

/** An entity reference: its name and identifiers. */
public class ReferenceNode {
    public String name;
    public String local;
    public String namespace;
}
