/*
 * Exercises the com.elrorio.util helpers one at a time against real files in a JUnit temp
 * directory: a keystore loaded through FallbackKeyStoreProvider, regex matchers, FileWalker
 * pattern walks, CRLF line splitting, Range counters, a big-endian byte codec, level filtering in
 * Logger, Countdown timing and cancellation, MessageQueue order, and path and string splitting.
 * Each test builds its own inputs, and no state is shared between tests.
 */
package com.elrorio.util;

import com.elrorio.util.io.FileResource;
import com.elrorio.util.keystore.KeyStoreUtil;
import com.elrorio.util.keystore.store.FallbackKeyStoreProvider;
import com.elrorio.util.keystore.store.reader.StreamKeyStoreReader;
import com.elrorio.util.regex.MatchAllRegex;
import com.elrorio.util.regex.RegexBuilder;
import com.elrorio.util.regex.RegexException;
import com.elrorio.util.regex.RegexMatcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import static org.junit.jupiter.api.Assertions.*;

class UtilJobsTest {

    /**
     * JUnit creates a fresh directory for each test and deletes it afterwards.
     */
    @TempDir
    Path dir;

    @Test
    void keyStoreLoadsFromFileAndRefusesWrongPassword() throws Exception {
        File file = dir.resolve("client.jks").toFile();
        KeyStore made = KeyStore.getInstance("JKS");
        // Loading with null initializes an empty store, which KeyStore requires before any entry
        // can be set.
        made.load(null, null);
        made.setCertificateEntry("alias", selfSigned());
        try (FileOutputStream out = new FileOutputStream(file)) {
            made.store(out, "secret".toCharArray());
        }
        FileResource resource = new FileResource(file.getPath());
        KeyStore loaded = new FallbackKeyStoreProvider(resource, "secret", new StreamKeyStoreReader("JKS", null)).load();
        assertArrayEquals(new String[] {"alias"}, KeyStoreUtil.getAliases(loaded));
        FallbackKeyStoreProvider wrong = new FallbackKeyStoreProvider(resource, "wrong", new StreamKeyStoreReader("JKS", null));
        // A JKS store fails its integrity check under the wrong password, and the provider is
        // expected to pass that on as an IOException.
        assertThrows(IOException.class, wrong::load);
    }

    private static java.security.cert.Certificate selfSigned() throws Exception {
        // a certificate made by the JDK's keytool, so that the store has an entry to list
        File store = File.createTempFile("self", ".p12");
        // createTempFile only reserves a unique name, and the empty file is removed so that
        // keytool creates the store itself.
        store.delete();
        Process keytool = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/keytool").getPath(),
                "-genkeypair", "-keystore", store.getPath(), "-storepass", "secret", "-alias", "a",
                "-dname", "CN=test", "-keyalg", "RSA", "-storetype", "PKCS12").inheritIO().start();
        // A nonzero exit means keytool failed; inheritIO puts its output in the test log.
        assertEquals(0, keytool.waitFor());
        KeyStore p12 = KeyStore.getInstance("PKCS12");
        try (java.io.FileInputStream in = new java.io.FileInputStream(store)) {
            p12.load(in, "secret".toCharArray());
        }
        store.delete();
        // For a key entry, getCertificate returns the first certificate of its chain.
        return p12.getCertificate("a");
    }

    @Test
    void regexBuilderAndMatchAll() throws Exception {
        // Case-insensitive mode lets ".TXT" match "Report.txt", while the default below stays
        // case-sensitive.
        RegexMatcher matcher = new RegexBuilder().caseInsensitive().compile("^rep.*\\.TXT$");
        assertTrue(matcher.matches("Report.txt"));
        assertFalse(matcher.matches("report.doc"));
        assertFalse(new RegexBuilder().compile("^a$").matches("A"));
        assertThrows(RegexException.class, () -> new RegexBuilder().compile("("));
        assertTrue(new MatchAllRegex().matches("anything"));
    }

    @Test
    void fileWalkerFindsMatchingFilesInTheTree() throws Exception {
        Files.createDirectories(dir.resolve("sub/deeper"));
        Files.writeString(dir.resolve("a.txt"), "a");
        Files.writeString(dir.resolve("b.log"), "b");
        Files.writeString(dir.resolve("sub/deeper/c.txt"), "c");
        List<String> names = new ArrayList<>();
        // With these flags the walk stays at the top level and returns directory sub as well as
        // a.txt, while the pattern leaves b.log out.
        FileWalker walker = new FileWalker(dir.toString(), "*.txt|*.md", false, true, false);
        while (walker.hasMoreElements()) {
            names.add(((File) walker.nextElement()).getName());
        }
        names.sort(null);
        assertEquals(List.of("a.txt", "sub"), names);
        List<String> deep = new ArrayList<>();
        // With these flags the walk descends to sub/deeper but returns only files; "?" matches
        // exactly one character.
        FileWalker files = new FileWalker(dir.toString(), "?.txt", true, false, false);
        while (files.hasMoreElements()) {
            deep.add(((File) files.nextElement()).getName());
        }
        deep.sort(null);
        assertEquals(List.of("a.txt", "c.txt"), deep);
    }

    @Test
    void fileWalkerSkipsWhatItCannotListFollowsNoLinkAndMatchesStarsPerAlternative() throws Exception {
        Files.writeString(dir.resolve("a.txt"), "a");
        // A plain file or a missing path as the root yields an empty walk rather than an
        // exception.
        assertFalse(new FileWalker(dir.resolve("a.txt").toString(), "*", true, true, false).hasMoreElements());
        assertFalse(new FileWalker(dir.resolve("none").toString(), "*", true, true, false).hasMoreElements());
        Files.createDirectories(dir.resolve("root/a"));
        Files.writeString(dir.resolve("root/a/f.txt"), "f");
        // The link points back at root, so descending into it would loop; the walk must return up
        // once and not enter it.
        Files.createSymbolicLink(dir.resolve("root/up"), dir.resolve("root"));
        List<String> names = new ArrayList<>();
        for (FileWalker walker = new FileWalker(dir.resolve("root").toString(), "*", true, false, false); walker.hasMoreElements(); ) {
            names.add(((File) walker.nextElement()).getName());
        }
        names.sort(null);
        assertEquals(List.of("f.txt", "up"), names);
        FileWalker walker = new FileWalker(dir.toString(), "*", false, false, false);
        assertTrue(walker.matchesPattern("a*", "a") && walker.matchesPattern("*", "") && walker.matchesPattern("x|a*b", "ab"));
        // "a*b|c" does not match "ac" because each alternative must match the whole name, so the
        // star never spans the "|".
        assertFalse(walker.matchesPattern("a*b|c", "ac"));
    }

    @Test
    void lineReaderSplitsCrLfLines() throws Exception {
        // Lines end only at CRLF, so the lone "\n" stays inside the second line, and the
        // unterminated "last" is still returned before null.
        LineReader reader = new LineReader(new ByteArrayInputStream("first\r\nsecond\nstill\r\nlast".getBytes("US-ASCII")));
        assertEquals("first", reader.readLine("US-ASCII"));
        assertEquals("second\nstill", reader.readLine());
        assertEquals("last", reader.readLine());
        assertNull(reader.readLine());
    }

    @Test
    void rangeTakesFromItsCounterAndWraps() {
        // takeMin returns 3, then 4, then wraps back to 3; takeMax then counts down from 4 to 3.
        Range range = new Range(3, 4);
        assertEquals(3, range.takeMin());
        assertEquals(4, range.takeMin());
        assertEquals(3, range.takeMin());
        assertEquals(4, range.takeMax());
        assertEquals(3, range.takeMax());
        assertEquals(new Range(3, 4), new Range(range));
        // A Range that differs only in its upper bound is not equal.
        assertNotEquals(new Range(3, 5), range);
    }

    @Test
    void bigEndianCodecRoundTrip() {
        BigEndianByteCodec codec = new BigEndianByteCodec();
        byte[] bytes = new byte[16];
        // Big-endian order puts the high byte 0x01 at index 0 and 0x04 at index 3.
        codec.writeInt(0x01020304, bytes, 0);
        assertEquals(1, bytes[0]);
        assertEquals(4, bytes[3]);
        assertEquals(0x01020304, codec.readInt(bytes, 0));
        // The long fills bytes 4 to 11 and is read back before writeDouble at offset 8 overwrites
        // half of it.
        codec.writeLong(-2L, bytes, 4);
        assertEquals(-2L, codec.readLong(bytes, 4));
        codec.writeDouble(1.5, bytes, 8);
        assertEquals(1.5, codec.readDouble(bytes, 8));
    }

    @Test
    void loggerKeepsMessagesAtOrAboveItsLevel() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush makes sure every logged line has reached bytes before toString reads them.
        Logger logger = new Logger(Level.WARN, new PrintStream(bytes, true));
        logger.error("broken");
        logger.warn("careful");
        logger.info("chatter");
        String out = bytes.toString();
        assertTrue(out.contains("broken") && out.contains("careful"));
        assertFalse(out.contains("chatter"));
    }

    @Test
    void countdownExpiresAndCancelWakesTheWaiter() throws Exception {
        Countdown shortOne = new Countdown(50);
        assertFalse(shortOne.isExpired());
        shortOne.await();
        assertTrue(shortOne.isExpired());
        Countdown longOne = new Countdown(60_000);
        // The waiter would otherwise block for 60 seconds, so cancel must release it well within
        // the 5-second join.
        Thread waiter = new Thread(longOne::await);
        waiter.start();
        Thread.sleep(100);
        longOne.cancel();
        waiter.join(5_000);
        assertFalse(waiter.isAlive());
        assertThrows(IllegalArgumentException.class, () -> new Countdown(-1));
    }

    @Test
    void countdownCancelSparesAFormerWaiterAndSetDurationDoesNotWaitForTheEnd() throws Exception {
        // A zero duration expires at once, so await returns, and a later cancel must not leave the
        // former waiter interrupted; Thread.interrupted also clears the flag.
        Countdown done = new Countdown(0);
        done.await();
        done.cancel();
        assertFalse(Thread.interrupted());
        Countdown running = new Countdown(3_000);
        Thread waiter = new Thread(running::await);
        waiter.start();
        // Polls for at most 500 × 10 ms = 5 s until the waiter is really in its timed wait, so
        // setDuration acts on a blocked thread.
        for (int i = 0; i < 500 && waiter.getState() != Thread.State.TIMED_WAITING; i++) {
            Thread.sleep(10);
        }
        long start = System.currentTimeMillis();
        running.setDuration(0);
        // Shortening to zero returns at once rather than waiting out the 3-second countdown.
        assertTrue(System.currentTimeMillis() - start < 1_000);
    }

    @Test
    void messageQueueKeepsOrder() {
        MessageQueue queue = new MessageQueue();
        // take on an empty queue returns null rather than blocking.
        assertNull(queue.take());
        queue.put("one");
        queue.put("two");
        queue.put("three");
        assertEquals("one", queue.take());
        // drain hands back the remaining entries in insertion order and leaves the queue empty.
        assertEquals(List.of("two", "three"), java.util.Collections.list(queue.drain()));
        assertNull(queue.take());
    }

    @Test
    void localPathsAndSplit() throws Exception {
        File root = dir.toFile();
        Files.createDirectories(dir.resolve("x/y"));
        // Gives the directory part of the file's path, relative to root.
        assertEquals("x/y", LocalPaths.relativeParent(root, new File(root, "x/y/f.txt")));
        assertEquals("", LocalPaths.relativePath(root, root, true));
        // root does not lie inside x, so no relative path exists and the result is null.
        assertNull(LocalPaths.relativePath(new File(root, "x"), root, false));
        Vector dirs = LocalPaths.collectDirectories(root);
        // Every subdirectory below root is listed, each parent before its child, and root itself
        // is not included.
        assertEquals(List.of(new File(root, "x").getPath(), new File(root, "x/y").getPath()), dirs);
        // With false, empty pieces from the leading, doubled and trailing separators are dropped;
        // with true, all five are kept.
        assertArrayEquals(new String[] {"a", "b"}, Strings.split("/a//b/", "/", false));
        assertArrayEquals(new String[] {"", "a", "", "b", ""}, Strings.split("/a//b/", "/", true));
    }
}
