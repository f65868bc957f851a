/*
 * Carries a request to change a path's attributes and holds the path plus an SftpFileAttributes
 * value. readFrom reads the id, then the charset-decoded path, then the attributes. Because only
 * the public constructor exists, the id is set after construction. writeTo writes the fields in
 * the same order after the header, and accept passes the packet to the dispatcher's setstat
 * handler.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.util.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpSetstat extends SftpPacket implements Dispatchable
{
	private final String path;
	private final SftpFileAttributes attrs;

	public static SftpPacket readFrom(InputStream in, String charset) throws IOException
	{
		long id = SshUint32.readLongFrom(in);
		// The path is decoded before the attributes, which matches the order writeTo emits them
		// in.
		SftpPacket packet = new SshFxpSetstat(SshString.readValue(in, charset), SftpFileAttributes.readFrom(in, charset));
		// No constructor takes an id, so the id is assigned once the packet exists.
		packet.setId(id);
		return packet;
	}

	public SshFxpSetstat(String path, SftpFileAttributes attrs)
	{
		super(TYPE);
		Checks.notNull(path);
		Checks.notNull(attrs);
		this.path = path;
		this.attrs = attrs;
	}

	public String getPath()
	{
		return path;
	}

	public SftpFileAttributes getAttrs()
	{
		return attrs;
	}

	@Override
	public void writeTo(OutputStream out, String charset) throws IOException
	{
		super.writeTo(out, charset);
		SshString.writeValue(path, charset, out);
		// The attributes serialise themselves with the same charset and must come after the path
		// so that readFrom can parse them back.
		attrs.writeTo(out, charset);
	}

	public SftpPacket accept(PacketDispatcher dispatcher) throws IOException
	{
		Checks.notNull(dispatcher);
		return dispatcher.onSshFxpSetstat(this);
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("".intern());
		buffer.append("".intern()).append(path);
		buffer.append("".intern()).append(attrs);
		return buffer.toString();
	}

	public static final int TYPE =
		 9;
}
