/*
 * Base packet holding a type and a request id; writeTo emits the type as an SSH byte and then the
 * id as a uint32.
 */
package com.elrorio.inet.sftp;

import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An SFTP v3 packet: the type byte, the request id, then the fields its subclass writes. Each
 * subclass has a static readFrom(InputStream, String charset) that reads from the id on.
 */
public abstract class SftpPacket {

    protected int type;
    /**
     * Zero until setId is called; writeTo writes whatever value is set at that moment.
     */
    private long id;

    protected SftpPacket(int type) {
        this.type = type;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void writeTo(OutputStream out, String charset) throws IOException {
        SshByte.writeIntTo(type, out);
        SshUint32.writeLongTo(id, out);
    }
}
