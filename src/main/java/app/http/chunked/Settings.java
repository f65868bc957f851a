/*
 * One process-wide static boolean, false until something sets it.
 */
package app.http.chunked;

public class Settings {
    public static boolean bypass;
}
