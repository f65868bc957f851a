/*
 * Wraps a compiled Pattern as a RegexMatcher; code elsewhere in the package builds it through the
 * RegexAccessTag constructor.
 */
package com.elrorio.util.regex;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class CompiledRegex implements RegexMatcher {

    private final Pattern pattern;

    private CompiledRegex(Pattern pattern) {
        this.pattern = pattern;
    }

    public String getSource() {
        return pattern.toString();
    }

    public boolean matches(String text) {
        Matcher matcher = pattern.matcher(text);
        // find succeeds on any matching substring, so pattern b matches text abc.
        return matcher.find();
    }

    CompiledRegex(Pattern pattern, RegexAccessTag tag) {
        this(pattern);
    }
}
