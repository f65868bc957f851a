/*
 * Walks a directory tree depth-first as an Enumeration of File objects, yielding entries whose
 * name, or full path when matchPath is set, fits a '|'-separated wildcard pattern. The constructor
 * resolves and lists the root. hasMoreElements and nextElement both call advance lazily, and
 * advanceNeeded keeps a found entry pending until nextElement hands it out. advance keeps its
 * position in depth, indices and currentPath, and lists a parent directory again when it climbs
 * back to it. The two list flags decide only whether directories are reported, descended into,
 * both or neither.
 */
package com.elrorio.util;

import java.io.File;
import java.nio.file.Files;
import java.util.Enumeration;

public class FileWalker implements Enumeration
{
String rootPath = null;
/**
 * Directory whose listing is held in entries; it gains one name on each descent and loses one on
 * each climb.
 */
String currentPath = null;
/**
 * Level of currentPath below the root; it becomes -1 once the root listing is finished, which ends
 * the walk.
 */
int depth = 0;
/**
 * Next entry index to examine at each level, so climbing back resumes where the parent listing was
 * left.
 */
int indices[] = new int[maxDepth];
boolean listDirectories;
boolean listFiles;
boolean matchPath;
String pattern;
boolean found = false;
File nextFile = null;
/**
 * True when there is no pending entry, either because nextFile was handed out or because no search
 * has run yet, so the next query must search again.
 */
boolean advanceNeeded = true;
String entries[] = null;

static boolean verbose = false;
/**
 * Sets the length of indices for walkers created after a change.
 */
public static int maxDepth = 100;
public static int limit = 1000;

public FileWalker(String rootPath, String pattern, boolean listDirectories, boolean listFiles, boolean matchPath)
{
super();

File rootFile = new File(rootPath);
// getCanonicalPath can throw an IOException; the absolute path is used in that case.
try
{ this.rootPath = rootFile.getCanonicalPath(); }
catch(Exception e)
{
System.err.println(strings[0]);

this.rootPath = rootFile.getAbsolutePath();
}

this.currentPath = new String(this.rootPath);

for(int i = 0; i < maxDepth; i++) indices[i] = 0;

this.pattern = new String(pattern);
this.listDirectories = listDirectories;
this.listFiles = listFiles;
this.matchPath = matchPath;

File rootDir = new File(this.rootPath);
// The listing is null when the root is not a readable directory; advance then climbs straight to
// depth -1 and reports nothing.
entries = rootDir.list();

if(verbose)
{
try
{
System.out.print(strings[11] + rootDir.getCanonicalPath());
}
catch(Exception e)
{
System.err.println(strings[0]);

System.out.println(strings[13] + rootDir.getAbsolutePath());
}

System.out.print(listDirectories ? strings[10] : "");
System.out.print(listFiles ? strings[8] : "");
System.out.print(matchPath ? strings[9] : "");
System.out.print(strings[7]);

System.out.print(entries == null ? 0 : entries.length);
System.out.println(strings[12]);

System.out.println(strings[6] + pattern);
}
}

/**
 * Returns the pending entry, searching first if none is pending, and marks it consumed; after the
 * walk ends it returns null rather than throwing.
 */
public Object nextElement()
{
if(advanceNeeded)
advance();

advanceNeeded = true;
return nextFile;
}

/**
 * Searches ahead without consuming, so repeated calls keep the same pending entry.
 */
public boolean hasMoreElements()
{
if(advanceNeeded)
advance();

return found;
}

/**
 * Resumes from the saved position and stops at the first entry to report, leaving nextFile, found
 * and advanceNeeded set for both callers.
 */
private void advance()
{
if(verbose)
System.out.println(strings[2] + currentPath);

for(;;)
{
if(depth == -1 || !advanceNeeded)
break;

if(verbose)
{
System.out.println(strings[4] + currentPath);
System.out.println(strings[3] + Integer.toString(this.depth));
System.out.println(strings[6] + pattern);
System.out.println(strings[5] + Integer.toString(indices[this.depth]));
}

// every entry of the current directory is done, or it cannot be listed: go back up one level
if(entries == null || indices[this.depth] == entries.length)
{
// The parent's index already points past the directory just finished.
this.depth--;

if(this.depth < 0)
break;

// A trailing separator is stripped first so lastIndexOf finds the separator before the last name.
if(currentPath.endsWith(File.separator))
currentPath = currentPath.substring(0, currentPath.length() - File.separator.length());

currentPath = currentPath.substring(0, currentPath.lastIndexOf(File.separator));

// The parent is listed again and resumed at its saved index.
entries = new File(currentPath).list();
continue;
}

File file = new File(currentPath + File.separator + entries[indices[this.depth]]);

if(verbose)
System.out.println(strings[1] + currentPath + File.separator + entries[indices[this.depth]]);

// a link to a folder is an entry: following it could lead out of the tree or around a cycle
if(file.isDirectory() && !Files.isSymbolicLink(file.toPath()))
{
// With neither flag set, directories are skipped entirely, neither reported nor entered.
if(!listDirectories && !listFiles)
{
indices[this.depth]++;
continue;
}

if(listDirectories && !listFiles)
{
// descend into the directory without reporting it
try
{ this.currentPath = file.getCanonicalPath(); }
catch(Exception e)
{
System.err.println(strings[0]);

this.currentPath = file.getAbsolutePath();
}

// The parent index moves past this directory before descending, so the later climb continues with
// the next entry.
indices[this.depth]++;

this.depth++;
indices[this.depth] = 0;

entries = new File(currentPath).list();
continue;
}

if(!listDirectories)
{
// report the directory without descending into it
indices[this.depth]++;
nextFile = file;
advanceNeeded = false;
found = true;
return;
}

// report the directory and descend into it
try
{ this.currentPath = file.getCanonicalPath(); }
catch(Exception e)
{ this.currentPath = file.getAbsolutePath(); }

// Reporting and descending happen in one step, so the next search already starts inside this
// directory.
indices[this.depth]++;
nextFile = file;
advanceNeeded = false;
found = true;

this.depth++;
indices[this.depth] = 0;

entries = new File(currentPath).list();

return;
}

// Plain entries and links to directories reach this point, and they are reported only when they
// match, whatever the flags.
boolean matches;

if(matchPath)
matches = matchesPattern(new String(pattern), file.getPath());
else
matches = matchesPattern(new String(pattern), file.getName());

// The index moves on before returning, so the next search starts at the following entry.
indices[this.depth]++;

if(matches)
{
nextFile = file;
advanceNeeded = false;
found = true;
return;
}
}

// When the walk is finished the result is cleared, so both callers see no more entries.
if(depth == -1)
{
nextFile = null;
found = false;
advanceNeeded = false;
}
}

/**
 * The pattern holds alternatives separated by '|'; '*' matches any run of characters, '?' matches
 * one character and any other character matches itself, and an alternative must cover the whole
 * string. For "a*c|b" against "abc", 'a' matches, then the star tries "c" against the suffixes ""
 * and "c", and the second succeeds. An empty pattern matches only an empty string.
 */
public boolean matchesPattern(String pattern, String string)
{
int patIndex = 0;
int strIndex;

do
{
// Each alternative is tried from the start of the string.
strIndex = 0;

do
{
// An alternative ends at '|' or at the end of the pattern.
boolean ptrnEnd = patIndex < pattern.length() ? pattern.charAt(patIndex) == '|' : true;
boolean strEnd = strIndex < string.length() ? false : true;

if(ptrnEnd && strEnd)
return true;

// a star may match nothing, so it is tried at the end of the string too
if(!ptrnEnd && (!strEnd || pattern.charAt(patIndex) == '*'))
{
if(pattern.charAt(patIndex) == '*')
{
patIndex++;
int alternativeEnd = pattern.indexOf('|', patIndex);

// try the rest of this alternative against each suffix, shortest first
for(int suffixStart = string.length(); suffixStart >= strIndex; suffixStart--)
{
// The recursive call sees only the rest of this alternative; if no suffix fits, control falls
// through to the next alternative.
boolean result = matchesPattern(pattern.substring(patIndex, alternativeEnd == -1 ? pattern.length() : alternativeEnd), string.substring(suffixStart));
if(result)
return true;
}
}
else if(pattern.charAt(patIndex) == '?' || pattern.charAt(patIndex) == string.charAt(strIndex))
{
patIndex++;
strIndex++;
continue;
}
}

// this alternative failed: try the next one after '|'
patIndex = pattern.indexOf('|', patIndex);
if(patIndex == -1)
return false;
break;
}
while(true);

// Steps over the '|' to the first character of the next alternative.
patIndex++;
}
while(true);
}

/**
 * Message texts for verbose and error output, chosen by index and filled once by the static block.
 */
static private final String[] strings;

static
{
String encoded[] = { "", "", "", "", "", "", "", "", "", "", "", "", "", "" };
strings = new String[encoded.length];
for(int i = 0; i < encoded.length; i++)
strings[i] = decode(encoded[i]);
}

// reverses the XOR masking of the message strings
private static String decode(String s)
{
char chars[] = s.toCharArray();
for(int i = 0; i < chars.length; i++)
{
int mask;
switch(i % 5)
{
case 0:
mask = 96;
break;
case 1:
mask = 115;
break;
case 2:
mask = 76;
break;
case 3:
mask = 99;
break;
default:
mask = 70;
break;
}
chars[i] = (char)(chars[i] ^ mask);
}
return new String(chars).intern();
}

}
