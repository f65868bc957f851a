/*
 * Content starts as an empty mutable list; encoding stays null until assigned.
 */
package app.errors;

import java.util.ArrayList;
import java.util.List;

/** A document: its content and encoding. */
public class Document implements ContentHolder {
    public List content = new ArrayList();
    public String encoding;
}
