/*
 * Mutable holder of raw text; content starts null.
 */
package app.errors;

/** Text content. */
public class TextNode {
    public String content;
}
