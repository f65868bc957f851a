/*
 * Turns a pattern source into a RegexMatcher, or throws RegexException.
 */
package com.elrorio.util.regex;

public interface RegexFactory {

    RegexMatcher compile(String source) throws RegexException;

}
