/*
 * Abstract base whose single static flag is shared by every subclass.
 */
package app.errors;

/** Content that a document or a node holds. */
public abstract class Listener {
    public static boolean flag;
}
