package app.errors;

/** Content that a document or a node holds. */
public abstract class Content {
    public static boolean flag;
}
