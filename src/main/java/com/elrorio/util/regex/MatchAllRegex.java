/*
 * Matcher that accepts every text and reports a null source.
 */
package com.elrorio.util.regex;

public class MatchAllRegex implements RegexMatcher {

    public String getSource() {
        return null;
    }

    public boolean matches(String text) {
        return true;
    }
}
