/*
 * Builds CompiledRegex matchers from source strings with the current flags, wrapping syntax and
 * null-source errors in RegexException.
 */
package com.elrorio.util.regex;

import com.elrorio.util.Checks;

import java.util.regex.Pattern;

public class RegexBuilder implements RegexFactory {

    private int flags;
    private static int defaultFlags = 0;

    public RegexBuilder() {
        reset();
    }

    public RegexBuilder reset() {
        flags = defaultFlags;
        return this;
    }

    public RegexBuilder caseInsensitive() {
        // Assigns rather than ORs, replacing any other flags; reset restores defaultFlags.
        flags = Pattern.CASE_INSENSITIVE;
        return this;
    }

    public RegexMatcher compile(String source) throws RegexException {
        boolean counted = counter != 0;
        RegexMatcher regexMatcher;
        try {
            // The null tag selects the package constructor of CompiledRegex.
            regexMatcher = new CompiledRegex(Pattern.compile(source, flags), null);
        } catch (Exception e) {
            throw new RegexException(e);
        }
        {

            // Checks.counter is stepped after a successful compile only when counter was nonzero
            // on entry.
            if (counted) {
                ++Checks.counter;
            }
            return regexMatcher;
        }
    }

    public static int counter = 0;
}
