/*
 * Mutable holder; being a Listener, it shares Listener's static flag.
 */
package app.errors;

/** A document type: its name and identifiers. */
public class MarkerNode extends Listener {
    public String name;
    public String namespace;
    public String value;
}
