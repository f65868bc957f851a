/*
 * A checked exception, so callers that read records must catch or declare it.
 */
package com.elrorio.inet.ssh.util.keyreader;

/** A key record that cannot be read. */
public class FormatException extends Exception {

    public FormatException(String message) {
        super(message);
    }
}
