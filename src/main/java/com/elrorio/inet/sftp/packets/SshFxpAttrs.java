package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SFTP packet class for ATTRS messages.
 *
 */
public class SshFxpAttrs extends SftpPacket 
{
	public static final int TYPE = 105;

	private static final String LABEL = decode("");

	/*
		byte 	SSH_FXP_ATTRS
		uint32 	id
		ATTRS 	attrs
	 */

    public static SftpPacket readFrom(InputStream in, String charset) throws IOException
    {
        long id = SshUint32.readLongFrom(in);

        SftpFileAttributes attrs = SftpFileAttributes.readFrom(in, charset);

        SshFxpAttrs packet = new SshFxpAttrs(attrs);
        packet.setId(id);
        return packet;
    }

    private final SftpFileAttributes attrs;

    /**
	 * Creates a new SshFxpAttrs instance for the specified attributes. 
	 * @param attrs the file attributes.
	 */	
	public SshFxpAttrs(SftpFileAttributes attrs) 
	{
		super(TYPE);
		
		Checks.notNull(attrs);

		this.attrs = attrs;
	}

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
        attrs.writeTo(out, charset);
	}        
	
	/**
	 * {@inheritDoc}
	 */	
	public String toString() 
	{
		return LABEL + attrs;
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
				case 0: key = 123; break;
				case 1: key = 54; break;
				case 2: key = 100; break;
				case 3: key = 99; break;
				default: key = 78; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
