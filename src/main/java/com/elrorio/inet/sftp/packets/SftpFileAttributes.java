/*
 * Optional file attributes that read and write their flag-prefixed binary form. readFrom reads the
 * flags word, then each field whose bit is set, in the fixed order size, uid and gid, permissions,
 * times, extended. writeTo derives the flags from which fields are non-null and writes the same
 * order, so what one writes the other reads back. The getters return the stored arrays and map
 * themselves.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.ssh.types.SshString;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * SFTP v3 ATTRS: uint32 flags, then uint64 size, uint32 uid and gid, uint32 permissions,
 * uint32 atime and mtime, and the extended pairs, each present when its flag is set.
 * A null field is absent.
 */
public class SftpFileAttributes {

    public static int controlFlag;

    /**
     * Bit masks tested against the flags word; each one gates a single field in both directions.
     */
    private static final int SIZE = 0x1;
    private static final int UIDGID = 0x2;
    private static final int PERMISSIONS = 0x4;
    private static final int ACMODTIME = 0x8;
    /**
     * This is the top bit, so as an int it is negative, but masking with & still isolates it.
     */
    private static final int EXTENDED = 0x80000000;

    private final Long size;
    /**
     * Each array holds two entries, written as index 0 and then index 1; a shorter array throws
     * ArrayIndexOutOfBoundsException in writeTo.
     */
    private final int[] uidGid;
    private final Integer permissions;
    private final int[] times;
    private final Map extended;

    /** uidGid and times hold two values each; extended maps type names to data strings. */
    public SftpFileAttributes(Long size, int[] uidGid, Integer permissions, int[] times, Map extended) {
        this.size = size;
        this.uidGid = uidGid;
        this.permissions = permissions;
        this.times = times;
        // Copied, so later changes to the caller's map do not reach this instance; a null map
        // throws NullPointerException.
        this.extended = new LinkedHashMap(extended);
    }

    public Long getSize() {
        return size;
    }

    public int[] getUidGid() {
        return uidGid;
    }

    public Integer getPermissions() {
        return permissions;
    }

    public int[] getTimes() {
        return times;
    }

    public Map getExtended() {
        return extended;
    }

    public static SftpFileAttributes readFrom(InputStream stream, String charset) throws IOException {
        DataInputStream in = new DataInputStream(stream);
        // Example: flags 0x5 set SIZE and PERMISSIONS, so eight bytes of size and then four of
        // permissions follow, and the other fields stay null.
        int flags = in.readInt();
        // readLong and readInt are signed, so any value with its top bit set comes back negative.
        Long size = (flags & SIZE) != 0 ? in.readLong() : null;
        int[] uidGid = (flags & UIDGID) != 0 ? new int[] {in.readInt(), in.readInt()} : null;
        Integer permissions = (flags & PERMISSIONS) != 0 ? in.readInt() : null;
        int[] times = (flags & ACMODTIME) != 0 ? new int[] {in.readInt(), in.readInt()} : null;
        Map extended = new LinkedHashMap();
        // The pair count is read only when EXTENDED is set; a count of zero or below reads no
        // pairs.
        for (int count = (flags & EXTENDED) != 0 ? in.readInt() : 0; count > 0; count--) {
            // Key first, then value; a key that appears again overwrites the earlier value.
            extended.put(SshString.readValue(in, charset), SshString.readValue(in, charset));
        }
        return new SftpFileAttributes(size, uidGid, permissions, times, extended);
    }

    public void writeTo(OutputStream stream, String charset) throws IOException {
        DataOutputStream out = new DataOutputStream(stream);
        // An empty extended map writes neither the EXTENDED bit nor a count, and readFrom gives
        // back an empty map either way.
        out.writeInt((size != null ? SIZE : 0) | (uidGid != null ? UIDGID : 0) | (permissions != null ? PERMISSIONS : 0)
                | (times != null ? ACMODTIME : 0) | (extended.isEmpty() ? 0 : EXTENDED));
        if (size != null) {
            out.writeLong(size);
        }
        if (uidGid != null) {
            out.writeInt(uidGid[0]);
            out.writeInt(uidGid[1]);
        }
        if (permissions != null) {
            out.writeInt(permissions);
        }
        if (times != null) {
            out.writeInt(times[0]);
            out.writeInt(times[1]);
        }
        if (!extended.isEmpty()) {
            out.writeInt(extended.size());
            for (Iterator i = extended.entrySet().iterator(); i.hasNext();) {
                Map.Entry entry = (Map.Entry) i.next();
                SshString.writeValue((String) entry.getKey(), charset, out);
                SshString.writeValue((String) entry.getValue(), charset, out);
            }
        }
    }
}
