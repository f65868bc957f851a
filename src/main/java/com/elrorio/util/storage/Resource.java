/*
 * Something that reports whether it can be read or written and opens a byte stream for each;
 * FileResource backs it with a local file.
 */
package com.elrorio.util.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface Resource {

    boolean isReadable();

    boolean isWritable();

    InputStream openInputStream() throws IOException;

    OutputStream openOutputStream() throws IOException;
}
