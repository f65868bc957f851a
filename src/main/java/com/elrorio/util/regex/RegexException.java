/*
 * Checked exception for regex compile failures that stores its own cause and returns it from
 * getCause.
 */
package com.elrorio.util.regex;

public class RegexException extends Exception {

    private final Throwable cause;

    public RegexException() {
        this(null, null);
    }

    public RegexException(String message) {
        this(message, null);
    }

    public RegexException(Throwable cause) {
        // Takes the cause's message; a null cause throws NullPointerException here.
        this(cause.getMessage(), cause);
    }

    public RegexException(String message, Throwable cause) {
        super(message);
        this.cause = cause;
    }

    @Override
    public Throwable getCause() {
        return cause;
    }
}
