/*
 * Copies a raw List into a new array whose element type is the given class; the array is sized
 * exactly, so toArray fills it in place.
 */
package com.elrorio.util.collection;

import java.lang.reflect.Array;
import java.util.List;

public final class ArrayUtils {

    private ArrayUtils() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(List list, Class<T> type) {
        return (T[]) list.toArray((T[]) Array.newInstance(type, list.size()));
    }
}
