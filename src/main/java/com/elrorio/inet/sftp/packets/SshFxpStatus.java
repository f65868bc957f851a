/*
 * Carries a status reply made of the request id and a 32-bit code. Unlike the request packets it
 * has no accept method, so it is not routed through a dispatcher. readFrom reads the id and then
 * the code, and writeTo writes the header and then the code.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SshFxpStatus extends SftpPacket
{
	/**
	 * The field is protected, so subclasses can read the code directly.
	 */
	protected final int code;

	public static SftpPacket readFrom(InputStream in, String charset) throws IOException
	{
		// Arguments are evaluated from left to right, so the id is read before the code.
		return new SshFxpStatus(SshUint32.readLongFrom(in), SshUint32.readIntFrom(in));
	}

	private SshFxpStatus(long id, int code)
	{
		this(code);
		setId(id);
	}

	public SshFxpStatus(int code)
	{
		super(TYPE);
		this.code = code;
	}

	public int getCode()
	{
		return code;
	}

	@Override
	public void writeTo(OutputStream out, String charset) throws IOException
	{
		super.writeTo(out, charset);
		// The code is written as a uint32 after the header.
		SshUint32.writeIntTo(code, out);
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("".intern());
		buffer.append("".intern()).append(code);
		return buffer.toString();
	}

	public static final int TYPE =
		 101;
}
