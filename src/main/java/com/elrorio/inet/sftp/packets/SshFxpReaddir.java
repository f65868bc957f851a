/*
 * Models a directory-read request that carries an opaque handle as raw bytes, along with the
 * request id kept by SftpPacket. readFrom reads the id and then the handle, and writeTo writes the
 * superclass header followed by the handle. accept passes the packet to the dispatcher's readdir
 * callback.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.util.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpReaddir extends SftpPacket implements Dispatchable
{
	private final byte[] handle;

	public static SftpPacket readFrom(InputStream in, String charset) throws IOException
	{
		// The id goes into a local so that it is taken from the stream before the handle, which
		// follows it.
		long id = SshUint32.readLongFrom(in);
		return new SshFxpReaddir(id, SshString.readValue(in));
	}

	private SshFxpReaddir(long id, byte[] handle)
	{
		// Runs the public constructor first so its null check covers the decoded handle, then
		// applies the id that was read.
		this(handle);
		setId(id);
	}

	public SshFxpReaddir(byte[] handle)
	{
		super(TYPE);
		Checks.notNull(handle);
		this.handle = handle;
	}

	public byte[] getHandle()
	{
		return handle;
	}

	@Override
	public void writeTo(OutputStream out, String charset) throws IOException
	{
		super.writeTo(out, charset);
		// The handle is written as raw bytes with no charset conversion, unlike the path-based
		// packets.
		SshString.writeValue(handle, out);
	}

	public SftpPacket accept(PacketDispatcher dispatcher) throws IOException
	{
		Checks.notNull(dispatcher);
		return dispatcher.onSshFxpReaddir(this);
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("".intern());
		// Each byte is printed as a signed decimal, with single spaces between them, so {1, -2}
		// gives "1 -2" and an empty handle gives an empty string.
		for (int i = 0; i < handle.length; i++)
		{
			buffer.append(handle[i]);
			if (i < handle.length - 1)
			{
				buffer.append(' ');
			}
		}
		return buffer.toString();
	}

	public static final int TYPE =
		 12;
}
