/*
 * Mutable holder whose content string is stored exactly as assigned.
 */
package app.errors;

/** A comment. */
public class CommentNode {
    public String content;
}
