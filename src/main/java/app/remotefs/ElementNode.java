package app.remotefs;

/** A property of a resource. */
public interface ElementNode {
}
