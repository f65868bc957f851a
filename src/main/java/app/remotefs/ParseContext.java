package app.remotefs;

/** The response a property was read from. */
public interface ParseContext {
}
