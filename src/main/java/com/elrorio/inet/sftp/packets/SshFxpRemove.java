/*
 * Describes a file-removal request made of a file name and the inherited id. readFrom parses the
 * id and then the name, decoded with the caller's charset. writeTo appends the name after the
 * superclass header, and accept forwards to the dispatcher's remove handler and returns the packet
 * that handler produces.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.util.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpRemove extends SftpPacket implements Dispatchable
{
	private final String fileName;

	public static SftpPacket readFrom(InputStream in, String charset) throws IOException
	{
		// Arguments are evaluated from left to right, which keeps the id ahead of the name as the
		// wire order requires.
		return new SshFxpRemove(SshUint32.readLongFrom(in), SshString.readValue(in, charset));
	}

	private SshFxpRemove(long id, String fileName)
	{
		this(fileName);
		setId(id);
	}

	public SshFxpRemove(String fileName)
	{
		super(TYPE);
		// A null name is rejected here, so writeTo and toString never receive one.
		Checks.notNull(fileName);
		this.fileName = fileName;
	}

	public String getFileName()
	{
		return fileName;
	}

	@Override
	public void writeTo(OutputStream out, String charset) throws IOException
	{
		super.writeTo(out, charset);
		SshString.writeValue(fileName, charset, out);
	}

	public SftpPacket accept(PacketDispatcher dispatcher) throws IOException
	{
		// A null dispatcher is rejected before any dispatch takes place.
		Checks.notNull(dispatcher);
		return dispatcher.onSshFxpRemove(this);
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
buffer.append("".intern()).append(fileName);
		return buffer.toString();
	}

	public static final int TYPE =
		 13;
}
