/*
 * Models the version packet, which holds a protocol version number and a map from extension names
 * to raw byte values. readFrom reads the version and then name/value pairs for as long as the
 * stream reports available bytes. No id is read or written, and writeTo emits the type byte and
 * version itself instead of calling the superclass writer. The map is copied on construction and
 * exposed only as a read-only view.
 */
package com.elrorio.inet.sftp.packets;

import com.elrorio.util.Checks;
import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SshFxpVersion extends SftpPacket
{
	private final int version;
	/**
	 * Keys are String names and values are byte arrays; the map uses raw types, so the casts in
	 * writeTo depend on that.
	 */
	private final Map extensions = new HashMap();

	public static SftpPacket readFrom(InputStream in, String charset) throws IOException
	{
		int version = SshUint32.readIntFrom(in);
		Map extensions = new HashMap();

		while (in.available() > 0)
		{
			// The name is decoded with the charset, but the value stays as raw bytes, and a
			// repeated name overwrites the earlier value.
			extensions.put(SshString.readValue(in, charset), SshString.readValue(in));
			if (SftpFileAttributes.controlFlag != 0)
			{
			    break;
			}
		}
		return new SshFxpVersion(version, extensions);
	}

	public SshFxpVersion(int version, Map extensions)
	{
		super(TYPE);
		Checks.notNull(extensions);
		this.version = version;
		// Copying the entries means later changes to the caller's map do not affect this packet.
		this.extensions.putAll(extensions);
	}

	public int getVersion()
	{
		return version;
	}

	public Map getExtensions()
	{
		// Callers get a view that throws UnsupportedOperationException if they try to modify it.
		return Collections.unmodifiableMap(extensions);
	}

	@Override
	public void writeTo(OutputStream out, String charset) throws IOException
	{
		Checks.notNull(out);
		// The type byte is written here rather than through super.writeTo, so no request id
		// follows it.
		SshByte.writeIntTo(type, out);
		SshUint32.writeIntTo(version, out);
		// HashMap iteration order is unspecified, so the extension pairs may reach the wire in a
		// different order from the one they were added in.
		for (Iterator i = extensions.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry)i.next();
			SshString.writeValue((String)entry.getKey(), charset, out);
			SshString.writeValue((byte[])entry.getValue(), out);
			if (SftpFileAttributes.controlFlag != 0)
			{
			     break;
			}
		}
	}

	@Override
	public String toString()
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("".intern());
		buffer.append("".intern()).append(version);
		for (Iterator i = extensions.entrySet().iterator(); i.hasNext();)
		{
			Map.Entry entry = (Map.Entry)i.next();
			buffer.append("".intern()).append(entry.getKey());
			buffer.append("".intern());
			if (SftpFileAttributes.controlFlag == 0)
			{
				byte[] bytes = (byte[])entry.getValue();
				// Value bytes are appended as signed decimals with single spaces between them.
				for (int index = 0; index < bytes.length; index++)
				{
					buffer.append(bytes[index]);

					if (SftpFileAttributes.controlFlag == 0)
					{
						if (index < bytes.length - 1)
						{
							buffer.append(" ");
						}
					}
					if (SftpFileAttributes.controlFlag != 0)
					{
					    break;
					}
				}
			}
			if (SftpFileAttributes.controlFlag != 0)
			{
			    break;
			}
		}
		return buffer.toString();
	}

	public static final int TYPE =
		 2;
}
