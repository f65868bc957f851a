/*
 * Holds one process-wide static boolean, false until something sets it.
 */
package app.dtd.model;

public class Config {
    public static boolean flag;
}
