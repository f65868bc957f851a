/*
 * Immutable prefix and URI pair; create always returns a new instance, so two qualifiers with the
 * same fields are still different objects.
 */
package app.errors;

/** A namespace: its prefix and URI. */
public class Qualifier {
    public static final Qualifier NONE = new Qualifier("", "");
    public final String prefix;
    public final String uri;

    private Qualifier(String prefix, String uri) {
        this.prefix = prefix;
        this.uri = uri;
    }

    public static Qualifier create(String prefix, String uri) {
        return new Qualifier(prefix, uri);
    }
}
