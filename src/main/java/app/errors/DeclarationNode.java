/*
 * Mutable holder with a single public name field, unchecked.
 */
package app.errors;

/** A declaration by name. */
public class DeclarationNode {
    public String name;
}
