package app.errors;

/** Creates the nodes of a document. */
public interface Factory {
}
