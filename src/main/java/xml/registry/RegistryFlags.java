/*
 * Holds one public static int, mode, that any code can read or set.
 */
package xml.registry;

public class RegistryFlags {
    public static int mode;
}
