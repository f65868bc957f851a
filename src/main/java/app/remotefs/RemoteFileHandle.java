/*
 * Extends slide's WebdavResource with helpers that take paths and collapse repeated slashes in
 * them, ranged GETs written into a RandomAccessFile, PUTs fed from files, byte arrays or streams,
 * and a Progress stream that counts bytes, tells listeners and honours abort. Every GET goes
 * through get, which sets the Range and If headers, runs on the shared client and throws on
 * anything but 200 or 206. Every PUT goes through put, which can first download the server's
 * leading bytes and send them again ahead of the body. One aborted flag serves all transfers of a
 * handle and is cleared as each starts.
 */
package app.remotefs;

import app.dav.http.chunked.RemoteUrl;
import app.dav.http.chunked.SecureRemoteUrl;
import app.dav.remotefs.api.RemoteProgressListener;
import app.dav.remotefs.api.RemoteProgress;
import org.apache.commons.httpclient.Header;
import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.HttpURL;
import org.apache.commons.httpclient.HttpsURL;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.webdav.lib.ResponseEntity;
import org.apache.webdav.lib.WebdavResource;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.io.SequenceInputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * A WebDAV resource (Slide's WebdavResource) and what that library lacks: ranged get and put,
 * a stream from an offset, streamed upload, progress listeners and abort.
 */
public class RemoteFileHandle extends WebdavResource {

    /**
     * Read by index on every read, so a listener added in the middle of a transfer hears the next
     * event.
     */
    private final Vector progressListeners = new Vector();
    /**
     * volatile so that abort() on another thread is seen by the reading thread at its next read.
     */
    private volatile boolean aborted;

    // Made without acting on it, then asked for its properties: a resource that does not exist
    // yet (404) gives a handle that can create it.
    public RemoteFileHandle(RemoteUrl url) throws IOException {
        // The URL is copied, so later changes to the caller's RemoteUrl do not reach this handle.
        super(copy(url, url instanceof SecureRemoteUrl), NOACTION, defaultDepth);
        try {
            setProperties(defaultDepth);
        } catch (HttpException e) {
            // Any other HTTP failure is thrown on; the status checked is the one slide recorded
            // for the properties request.
            if (getStatusCode() != HttpStatus.SC_NOT_FOUND) throw e;
        }
    }

    // Repeated separators of a path read as one: httpclient takes a path that begins with two
    // for a host. A whole URL is left to httpclient.
    private static String collapsed(String path) {
        // E.g. /a///b becomes /a/b, and //host/x becomes /host/x.
        return path.startsWith("/") ? path.replaceAll("/{2,}", "/") : path;
    }

    // Slide takes https only from an HttpsURL
    private static HttpURL copy(HttpURL url, boolean secure) throws IOException {
        HttpURL copy = secure ? new HttpsURL(url.getRawURI()) : new HttpURL(url.getRawURI());
        // User info is set on the copy only when a user is present.
        if (url.getRawUser() != null) copy.setRawUserinfo(url.getRawUser(), url.getRawPassword());
        return copy;
    }

    protected RemoteFileHandle(HttpClient client) {
        super(client);
    }

    /**
     * slide creates children through this, so every listed child is a RemoteFileHandle sharing
     * this client; listResources depends on that.
     */
    protected WebdavResource createWebdavResource(HttpClient client) {
        return new RemoteFileHandle(client);
    }

    // Slide names a child after the last segment of its href, which is blank when the href of a
    // collection ends in a slash: hand it the hrefs without that slash.
    protected void setWebdavProperties(Enumeration responses) throws IOException {
        Vector trimmed = new Vector();
        while (responses.hasMoreElements()) {
            final ResponseEntity response = (ResponseEntity) responses.nextElement();
            trimmed.addElement(new ResponseEntity() {
                public String getHref() {
                    String href = response.getHref();
                    // Removes one trailing slash and leaves the root href / as it is: /a/b/
                    // becomes /a/b.
                    return href.length() > 1 && href.endsWith("/") ? href.substring(0, href.length() - 1) : href;
                }

                public int getStatusCode() {
                    return response.getStatusCode();
                }

                public Enumeration getProperties() {
                    return response.getProperties();
                }

                public Enumeration getHistories() {
                    return response.getHistories();
                }

                public Enumeration getWorkspaces() {
                    return response.getWorkspaces();
                }
            });
        }
        // The wrappers pass everything else straight through, so status codes and properties reach
        // slide unchanged.
        super.setWebdavProperties(trimmed.elements());
    }

    public void setCurrentPath(String path) throws IOException {
        setPath(collapsed(path));
    }

    public String getCurrentPath() {
        return getPath();
    }

    public HttpURL getUrl() {
        return getHttpURL();
    }

    /** This resource's URL as the URL class, with the session's credentials. */
    public RemoteUrl getLocation() throws IOException {
        String url = httpURL.getEscapedURI();
        // An https session gets SecureRemoteUrl, so scheme and default port stay https.
        RemoteUrl location = httpURL instanceof HttpsURL ? new SecureRemoteUrl(url) : new RemoteUrl(url);
        // Raw user info is copied across so that the location carries the session's credentials.
        if (httpURL.getRawUser() != null) location.setRawUserinfo(httpURL.getRawUser(), httpURL.getRawPassword());
        return location;
    }

    public RemoteFileHandle[] listResources() throws IOException {
        WebdavResource[] children = listWebdavResources();
        RemoteFileHandle[] result = new RemoteFileHandle[children.length];
        // Copying into the narrower array works only because createWebdavResource makes every
        // child a RemoteFileHandle; any other type would throw ArrayStoreException.
        System.arraycopy(children, 0, result, 0, children.length);
        return result;
    }

    public Vector listDetails() throws IOException {
        return listBasic();
    }

    public long getContentLength() {
        return getGetContentLength();
    }

    public long getLastModified() {
        return getGetLastModified();
    }

    public RemoteFileHandle getResolver() {
        return this;
    }

    /** The resource at the path, on this handle's session. */
    public RemoteFileHandle resolve(String path) throws IOException {
        // The URL is copied so that changing the path leaves this handle's own location alone; the
        // new handle shares this handle's HttpClient.
        HttpURL url = copy(httpURL, httpURL instanceof HttpsURL);
        url.setPath(collapsed(path));
        RemoteFileHandle resource = new RemoteFileHandle(client);
        resource.setHttpURL(url);
        return resource;
    }

    public boolean delete(String path) throws IOException {
        // These three collapse repeated slashes before handing the path to slide.
        return deleteMethod(collapsed(path));
    }

    public boolean makeCollection(String path) throws IOException {
        return mkcolMethod(collapsed(path));
    }

    public boolean move(String from, String to) throws IOException {
        return moveMethod(collapsed(from), collapsed(to));
    }

    public void addProgressListener(RemoteProgressListener listener) {
        progressListeners.addElement(listener);
    }

    public void removeProgressListener(RemoteProgressListener listener) {
        progressListeners.removeElement(listener);
    }

    /** Stops the transfer under way: its next read fails. */
    public void abort() {
        // Only sets the flag: a read already blocked finishes first, and the next transfer clears
        // the flag in get or put.
        aborted = true;
    }

    /** The resource's content from the offset on; closing the stream ends the request. */
    public InputStream getStream(String path, long offset) throws IOException {
        // Runs from offset with no end; an offset of 0 sends no Range header, and a 200 answer
        // means the stream starts at byte 0, not at offset.
        return get(path, offset, -1).getResponseBodyAsStream();
    }

    public boolean getFile(String path, File file) throws IOException {
        // The whole resource: no Range header is sent and the total is unknown unless the server
        // gives Content-Length.
        return getRange(path, file, 0, -1, -1);
    }

    /** Writes bytes from..to (to < 0: up to the end) of the resource at the same place of the file. */
    public boolean getRange(String path, File file, long from, long to, long total) throws IOException {
        GetMethod method = get(path, from, to);
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        try {
            // A 206 writes from 'from', while a 200 means the whole resource came, so writing
            // starts again at 0; e.g. asking from 100 and getting 200 truncates the file and
            // rewrites it.
            long at = method.getStatusCode() == HttpStatus.SC_PARTIAL_CONTENT ? from : 0;
            Header length = method.getResponseHeader("Content-Length");
            InputStream in = method.getResponseBodyAsStream();
            // Truncating at the write position drops any old tail, so the file ends where the
            // received bytes end.
            out.setLength(at);
            out.seek(at);
            byte[] buffer = new byte[8192];
            int n;
            in = new Progress(in, path, at, length == null ? total : at + Long.parseLong(length.getValue()));
            // The Progress wrapped around in just above counts from at and stops at at plus
            // Content-Length when that header is present, else at the caller's total; e.g. at 100
            // with Content-Length 50 gives 150.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // A failure or abort leaves what was written so far in the file; the finally still
            // closes it and releases the connection.
            return true;
        } finally {
            out.close();
            method.releaseConnection();
        }
    }

    // RemoteFile's createNewFile and mkdir: false, and nothing written, when the resource exists
    // (some servers, rclone among them, overwrite on PUT and answer MKCOL on a folder with 201).
    public boolean putMethod(String data) throws IOException {
        // The exists check comes first, so the PUT is sent only when it is false.
        return !exists() && super.putMethod(data);
    }

    public boolean mkcolMethod() throws IOException {
        // Same order: MKCOL is sent only when exists() is false.
        return !exists() && super.mkcolMethod();
    }

    public boolean putFile(String path, File file) throws IOException {
        // The stream is closed by put's finally whatever happens.
        return put(path, new FileInputStream(file), file.length(), 0);
    }

    public boolean putBytes(String path, byte[] bytes) throws IOException {
        return put(path, new ByteArrayInputStream(bytes), bytes.length, 0);
    }

    public boolean putStream(String path, InputStream in) throws IOException {
        // A length of -1 gives Progress no cap, and listeners get a total of -1.
        return put(path, in, -1, 0);
    }

    public boolean upload(String path, InputStream in, long offset) throws IOException {
        // The first offset bytes already on the server are downloaded and sent again ahead of in.
        return put(path, in, -1, offset);
    }

    /** Puts bytes from..to of the file after the first from bytes that the server holds. */
    public boolean putRange(String path, File file, long from, long to, long total) throws IOException {
        InputStream in = new FileInputStream(file);
        in.skip(from);
        // The server's first from bytes are sent again, then the file from from on, capped at to +
        // 1 bytes in all; e.g. from 100 and to 199 send 200 bytes, 100 of them the server's.
        return put(path, in, to + 1, from);
    }

    // The server is sent its own first keep bytes again before the body: servers that ignore
    // Content-Range on PUT (golang's webdav, rclone) would otherwise drop them.
    private boolean put(String path, InputStream body, long total, long keep) throws IOException {
        File head = null;
        try {
            if (keep > 0) {
                head = File.createTempFile("put", null);
                // Fetched with getRange for bytes 0 to keep - 1 into a temp file that the finally
                // deletes.
                getRange(path, head, 0, keep - 1, keep);
                // Reads the head to its end, then the body.
                body = new SequenceInputStream(new FileInputStream(head), body);
            }
            // Cleared here as well because with keep 0 no GET runs, and nothing else would reset
            // the flag before the upload.
            aborted = false;
            // The count starts at 0 because the head bytes are part of the upload; total, when
            // known, caps the whole sequence.
            return putMethod(collapsed(path), new Progress(body, path, 0, total));
        } finally {
            // Closing the body closes the caller's stream too, and the head file's stream through
            // the sequence.
            body.close();
            // The temp file is removed on failure as well.
            if (head != null) head.delete();
        }
    }

    private GetMethod get(String path, long from, long to) throws IOException {
        aborted = false;
        setClient();
        // Repeated slashes are collapsed before the path and query are encoded for the request
        // line.
        GetMethod method = new GetMethod(URIUtil.encodePathQuery(collapsed(path)));
        if (from > 0 || to >= 0) {
            // E.g. from 100 and to -1 give bytes=100-, from 0 and to 99 give bytes=0-99, and from
            // 0 and to -1 send no header.
            method.setRequestHeader("Range", "bytes=" + from + "-" + (to < 0 ? "" : String.valueOf(to)));
        }
        // Lets slide add its If header, as its own methods do.
        generateIfHeader(method);
        int status = client.executeMethod(method);
        // Recorded so that callers can read this GET's status through getStatusCode.
        setStatusCode(status);
        if (status != HttpStatus.SC_OK && status != HttpStatus.SC_PARTIAL_CONTENT) {
            // Released before throwing, since the caller never gets the method to release it.
            method.releaseConnection();
            throw new HttpException(status + " " + method.getStatusText());
        }
        return method;
    }

    /** Counts what passes, tells the listeners, fails once aborted and ends at total (if known). */
    private class Progress extends FilterInputStream {
        private final String path;
        private final long total;
        /**
         * Running count that includes the starting offset, so it can be compared with total
         * directly.
         */
        private long bytes;

        Progress(InputStream in, String path, long bytes, long total) {
            super(in);
            this.path = path;
            this.bytes = bytes;
            this.total = total;
        }

        public int read() throws IOException {
            byte[] one = new byte[1];
            // Goes through the block read so that single bytes are also counted, reported, capped
            // and stopped by abort.
            return read(one, 0, 1) < 0 ? -1 : one[0] & 0xff;
        }

        public int read(byte[] b, int off, int len) throws IOException {
            if (aborted) throw new InterruptedIOException("aborted");
            // Trims the request to what is left; e.g. total 150, bytes 140 and len 8192 read at
            // most 10, and the cast cannot overflow because the result is below len.
            if (total >= 0 && bytes + len > total) len = (int) (total - bytes);
            // Once the cap is reached len is 0 or less and -1 comes back without touching the
            // stream, so nothing past total is ever read.
            int n = len > 0 ? super.read(b, off, len) : -1;
            if (n > 0) {
                bytes += n;
                // One event per read that moved bytes; every listener runs before read returns.
                RemoteProgress event = new RemoteProgress(RemoteFileHandle.this, path, bytes, total);
                for (int i = 0; i < progressListeners.size(); i++) {
                    ((RemoteProgressListener) progressListeners.elementAt(i)).handleProgress(event);
                }
            }
            return n;
        }
    }
}
