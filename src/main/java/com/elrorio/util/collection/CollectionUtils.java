/*
 * Drains an Enumeration into a new List in the order it yields elements, leaving the enumeration
 * used up.
 */
package com.elrorio.util.collection;

import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static List toList(Enumeration enumeration) {
        return Collections.list(enumeration);
    }
}
