/*
 * Starts an rclone WebDAV server over https on a loopback port for tests, serving a fresh
 * temporary directory. The constructor first makes sure the per-JVM certificate exists.
 * makeCertificate has keytool build a PKCS12 store, writes its certificate and key out as PEM
 * files for rclone, and installs a one-entry trust store through system properties. The
 * constructor then takes a free port, launches rclone with its output logged beside the root, and
 * polls until the port accepts connections. The static certificate and key files are shared by
 * every instance, and close stops the process.
 */
package com.elrorio.filetransfer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.Writer;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.util.Base64;

/**
 * A WebDAV server for tests: rclone serving a fresh directory over https on a free loopback
 * port (no directory cache: tests write there directly), with a certificate made once per JVM by keytool and trusted via javax.net.ssl.trustStore.
 */
public final class WebDavServer implements AutoCloseable {

    public static final String USER = "tester";
    /**
     * Also used as the password of the generated keystore and trust store.
     */
    public static final String PASSWORD = "secret";
    /**
     * Null until makeCertificate has run once; its being set is what makes later calls return
     * early.
     */
    private static File certificate;
    private static File key;

    public final File root;
    public final String url;
    private final Process process;

    public WebDavServer() throws Exception {
        makeCertificate();
        root = Files.createTempDirectory("webdav").toFile();
        int port;
        // Port 0 lets the system choose a free port, and the socket is closed again so rclone can
        // bind that same number.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        url = "https://127.0.0.1:" + port + "/";
        // A directory cache time of 0s makes files that tests write straight into root appear in
        // listings at once. The log goes to root's parent directory, so it never shows up in the
        // served folder.
        process = new ProcessBuilder("rclone", "serve", "webdav", root.getPath(), "--addr", "127.0.0.1:" + port,
                "--dir-cache-time", "0s", "--user", USER, "--pass", PASSWORD, "--cert", certificate.getPath(), "--key", key.getPath())
                .redirectErrorStream(true).redirectOutput(new File(root.getParentFile(), "rclone-" + port + ".log"))
                .start();
        // Tries to connect every 100 ms for up to 20 s; the first successful connection returns
        // from the constructor. The last connection error is rethrown once the deadline passes or
        // as soon as rclone has exited.
        for (long end = System.currentTimeMillis() + 20000; ; Thread.sleep(100)) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (Exception notYet) {
                if (System.currentTimeMillis() > end || !process.isAlive()) throw notYet;
            }
        }
    }

    private static synchronized void makeCertificate() throws Exception {
        // Synchronized, so that two servers created at the same time cannot both generate
        // certificates.
        if (certificate != null) return;
        File dir = Files.createTempDirectory("webdav-tls").toFile();
        File store = new File(dir, "server.p12");
        char[] pass = PASSWORD.toCharArray();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keyalg", "RSA", "-alias", "server", "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
                "-validity", "2", "-storetype", "PKCS12", "-keystore", store.getPath(), "-storepass", PASSWORD)
                .inheritIO().start();
        if (keytool.waitFor() != 0) throw new IllegalStateException("keytool failed");
        KeyStore keys = KeyStore.getInstance("PKCS12");
        keys.load(Files.newInputStream(store.toPath()), pass);
        Certificate cert = keys.getCertificate("server");
        // rclone takes its certificate and key as PEM files, so both are exported from the PKCS12
        // store.
        certificate = pem(new File(dir, "cert.pem"), "CERTIFICATE", cert.getEncoded());
        key = pem(new File(dir, "key.pem"), "PRIVATE KEY", keys.getKey("server", pass).getEncoded());
        KeyStore trust = KeyStore.getInstance("PKCS12");
        // Loading from null creates an empty store to hold just the server certificate.
        trust.load(null, null);
        trust.setCertificateEntry("server", cert);
        File trustStore = new File(dir, "trust.p12");
        try (FileOutputStream out = new FileOutputStream(trustStore)) {
            trust.store(out, pass);
        }
        // Every https client in this JVM that uses the default SSL setup will trust this
        // certificate, so it must be set before the first TLS connection is made.
        System.setProperty("javax.net.ssl.trustStore", trustStore.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
    }

    /**
     * Wraps DER bytes in PEM armour of the given type; the MIME encoder breaks the Base64 into
     * 76-character lines.
     */
    private static File pem(File file, String type, byte[] der) throws Exception {
        try (Writer out = new FileWriter(file)) {
            out.write("-----BEGIN " + type + "-----\n" + Base64.getMimeEncoder().encodeToString(der)
                    + "\n-----END " + type + "-----\n");
        }
        return file;
    }

    public void close() throws Exception {
        // Waits for rclone to end so that its port and files are released before the next server
        // starts.
        process.destroy();
        process.waitFor();
    }
}
