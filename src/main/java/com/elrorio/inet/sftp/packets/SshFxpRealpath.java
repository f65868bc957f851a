/*
 * Represents a request to resolve a path and holds the path string and the id. readFrom decodes
 * the id and then the path with the given charset. writeTo writes the inherited header and then
 * the path in that charset, and accept sends the packet to the dispatcher's realpath callback.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.util.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRealpath extends SftpPacket implements Dispatchable
{
	private final String path;

	public static SftpPacket readFrom(InputStream in, String charset) throws IOException
	{
		// Java evaluates arguments from left to right, so the id is read from the stream before
		// the path.
		return new SshFxpRealpath(SshUint32.readLongFrom(in), SshString.readValue(in, charset));
	}

	private SshFxpRealpath(long id, String path)
	{
		// Reuses the null check in the public constructor, then assigns the id that was decoded.
		this(path);
		setId(id);
	}

	public SshFxpRealpath(String path)
	{
		super(TYPE);
		Checks.notNull(path);
		this.path = path;
	}

	public String getPath()
	{
		return path;
	}

	@Override
	public void writeTo(OutputStream out, String charset) throws IOException
	{
		super.writeTo(out, charset);
		// Non-ASCII paths only round-trip if the reading side uses this same charset.
		SshString.writeValue(path, charset, out);
	}

	public SftpPacket accept(PacketDispatcher dispatcher) throws IOException
	{
		Checks.notNull(dispatcher);
		return dispatcher.onSshFxpRealpath(this);
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
buffer.append("".intern()).append(path);
		return buffer.toString();
	}

	public static final int TYPE =
		 16;
}
