package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SFTP packet class for LSTAT messages.
 * 
 */
public class SshFxpLstat extends SftpPacket implements Dispatchable
{
	public static final int TYPE = 7;

	private static final String LABEL = decode("");

	/*
		byte 	SSH_FXP_LSTAT
		uint32 	id
		string 	path
	 */

    public static SftpPacket readFrom(InputStream in, String charset) throws IOException
    {
        long id = SshUint32.readLongFrom(in);
        String path = SshString.readValue(in, charset);

        SshFxpLstat packet = new SshFxpLstat(path);
        packet.setId(id);
        return packet;
    }

    private final String path;

	/**
	 * Creates a new SshFxpLstat instance for the specified pathname. 
	 * @param path the pathname.
	 */	
	public SshFxpLstat(String path) 
	{
		super(TYPE);
		
		Checks.notNull(path);
		
		this.path = path;
	}

	/**
	 * Returns the pathname associated with this message.
	 * @return the stored pathname.
	 */
	public String getPath() 
	{
		return path;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void writeTo(OutputStream out, String charset) throws IOException
	{
        super.writeTo(out, charset);
        SshString.writeValue(path, charset, out);
	}
	
	public SftpPacket accept(PacketDispatcher dispatcher) throws IOException
	{
		Checks.notNull(dispatcher);
		
		return dispatcher.onSshFxpLstat(this);
	}	
	
	/**
	 * {@inheritDoc}
	 */	
	public String toString() 
	{
		return LABEL + path;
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
				case 0: key = 69; break;
				case 1: key = 22; break;
				case 2: key = 14; break;
				case 3: key = 25; break;
				default: key = 26; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
