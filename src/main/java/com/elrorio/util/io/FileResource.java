/*
 * A Resource backed by one local file: the checks query the file system, and each open call
 * returns a fresh stream on that file.
 */
package com.elrorio.util.io;

import com.elrorio.util.storage.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileResource implements Resource {

    private final File file;

    public FileResource(String path) {
        this.file = new File(path);
    }

    public boolean isReadable() {
        // A folder or a missing file is never readable.
        return file.isFile() && file.canRead();
    }

    public boolean isWritable() {
        // A file not yet there counts as writable when its folder can be written, since opening an
        // output stream creates it.
        return file.exists() ? file.canWrite() : file.getAbsoluteFile().getParentFile().canWrite();
    }

    public InputStream openInputStream() throws IOException {
        return new FileInputStream(file);
    }

    public OutputStream openOutputStream() throws IOException {
        // FileOutputStream replaces any existing content of the file.
        return new FileOutputStream(file);
    }

    public String toString() {
        return file.getPath();
    }
}
