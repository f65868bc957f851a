package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SFTP packet class for FSTAT messages.
 * 
 */
public class SshFxpFstat extends SftpPacket implements Dispatchable
{
	public static final int TYPE = 8;

	private static final String[] LABELS = {
		decode(""),
		decode("")
	};

	/*
		byte 	SSH_FXP_FSTAT
		uint32 	id
		string 	handle
	 */

    public static SftpPacket readFrom(InputStream in, String charset) throws IOException
    {
        long id = SshUint32.readLongFrom(in);
        byte[] handle = SshString.readValue(in);

        SshFxpFstat packet = new SshFxpFstat(handle);
        packet.setId(id);
        return packet;
    }

    private final byte [] handle;

	/**
	 * Creates a new SshFxpFstat instance with the specified file handle. 
	 * @param handle the file handle.
	 */	
	public SshFxpFstat(byte [] handle) 
	{
		super(TYPE);
		
		Checks.notNull(handle);
		
		this.handle = handle;
	}
	
	/**
	 * Returns the file handle that is associated with this message.
	 * @return the associated file handle.
	 */	
	public byte [] getHandle() 
	{
		return handle;
	}

    public void writeTo(OutputStream out, String charset) throws IOException {
        super.writeTo(out, charset);

        SshString.writeValue(handle, out);
    }

    public SftpPacket accept(PacketDispatcher dispatcher) throws IOException
	{
		Checks.notNull(dispatcher);
		
		return dispatcher.onSshFxpFstat(this);
	}	
	
	/**
	 * {@inheritDoc}
	 */	
	public String toString() 
	{
		StringBuffer buffer = new StringBuffer(LABELS[1]);
		buffer.append(LABELS[0]);
		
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

	// Strings are stored XOR-encoded and decoded at class load.
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0: key = 40; break;
				case 1: key = 125; break;
				case 2: key = 67; break;
				case 3: key = 34; break;
				default: key = 96; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
