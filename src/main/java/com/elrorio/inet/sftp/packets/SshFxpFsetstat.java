package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SFTP packet class for FSETSTAT messages.
 * 
 */
public class SshFxpFsetstat extends SftpPacket implements Dispatchable
{
	public static final int TYPE = 10;

	private static final String[] LABELS = {
		decode(""),
		decode(""),
		decode("")
	};

	/*
		byte 	SSH_FXP_FSETSTAT
		uint32 	id
		string 	handle
		ATTRS 	attrs
	 */

    public static SftpPacket readFrom(InputStream in, String charset) throws IOException
    {

        long id = SshUint32.readLongFrom(in);
        byte[] handle = SshString.readValue(in);
        SftpFileAttributes attrs = SftpFileAttributes.readFrom(in, charset);

        SshFxpFsetstat packet = new SshFxpFsetstat(handle, attrs);
        packet.setId(id);
        return packet;
    }

    private final byte [] handle;
	private final SftpFileAttributes attrs;

	/**
	 * Creates a new SshFxpFsetstat instance with the specified handle and file attributes. 
	 * @param handle the handle of the file to set the attributes of.
	 * @param attrs the file attributes to set.
	 */	
	public SshFxpFsetstat(byte [] handle, SftpFileAttributes attrs) 
	{
		super(TYPE);
		
		Checks.notNull(handle);
		Checks.notNull(attrs);
		
		this.handle = handle;
		this.attrs = attrs;
	}
	
	/**
	 * Returns the handle associated with this message.
	 * @return the handle of the file to set the attributes of.
	 */	
	public byte [] getHandle() 
	{
		return handle;
	}
	
	/**
	 * Returns the file attributes associated with this message.
	 * @return the stored file attributes.
	 */
	public SftpFileAttributes getAttrs() 
	{
		return attrs;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void writeTo(OutputStream out, String charset) throws IOException
	{
        super.writeTo(out, charset);

        SshString.writeValue(handle, out);
        attrs.writeTo(out, charset);
	}

	public SftpPacket accept(PacketDispatcher dispatcher) throws IOException
	{
		Checks.notNull(dispatcher);
		
		return dispatcher.onSshFxpFsetstat(this);
		
	}	
	
	/**
	 * {@inheritDoc}
	 */	
	public String toString() 
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append(LABELS[2]);
		buffer.append(LABELS[1]);
		
		for (int i = 0; i < handle.length; i++)
		{
			buffer.append(handle[i]);
			if (i < handle.length - 1)
			{
				buffer.append(' ');
			}
		}
		
		buffer.append(LABELS[0]).append(attrs);
		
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
				case 0: key = 115; break;
				case 1: key = 8; break;
				case 2: key = 50; break;
				case 3: key = 110; break;
				default: key = 13; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
