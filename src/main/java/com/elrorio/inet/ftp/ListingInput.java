/*
 * Source of reply text: seek moves to a named section, and readAll returns that section's text.
 */
package com.elrorio.inet.ftp;

/** Handed in by the caller: the text of a server's reply, in sections. */
public interface ListingInput {

    void seek(String section) throws FtpException;

    String readAll() throws FtpException;
}
