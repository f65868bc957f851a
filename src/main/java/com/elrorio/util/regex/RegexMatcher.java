/*
 * Tests a text against a pattern and exposes the source, which may be null.
 */
package com.elrorio.util.regex;

public interface RegexMatcher {

    String getSource();

    boolean matches(String text);

}
