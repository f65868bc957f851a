package com.elrorio.util.regex;

/**
 * RegexAccessTag is package service marker for accessing private members
 */
class RegexAccessTag {
}
