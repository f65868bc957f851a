/*
 * Parser contract: parse reads a listing from a reader and returns an Enumeration, and three forms
 * of parseDate turn an entry or a date string into a Date, the fullest form also taking a time
 * zone and a locale.
 */
package com.elrorio.inet.ftp;

import java.io.BufferedReader;
import java.io.IOException;
import java.text.ParseException;
import java.util.Date;
import java.util.Enumeration;
import java.util.Locale;
import java.util.TimeZone;

/** Turns the lines of a LIST reply into FileEntry elements. */
public interface FileListParser {

    Enumeration parse(BufferedReader reader) throws IOException;

    Date parseDate(FileEntry file, TimeZone timeZone, Locale locale) throws ParseException;

    Date parseDate(FileEntry file) throws ParseException;

    Date parseDate(String date) throws ParseException;
}
