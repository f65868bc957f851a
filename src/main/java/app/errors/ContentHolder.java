package app.errors;

/** A node or document that holds content. */
public interface ContentHolder {
}
