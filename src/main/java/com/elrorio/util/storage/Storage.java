/*
 * Saves and loads one object of type T; withResource takes a Resource and returns a Storage<T>.
 */
package com.elrorio.util.storage;

import java.io.IOException;

public interface Storage<T> {

    boolean isReadable();

    boolean isWritable();

    void save(T object) throws IOException;

    T load() throws IOException;

    Storage<T> withResource(Resource resource);
}
