package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshByte;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SFTP packet class for INIT messages.
 *
 */
public class SshFxpInit extends SftpPacket implements Dispatchable
{
	public static final int TYPE = 1;

	private static final String LABEL = decode("");

	/*
		byte 	SSH_FXP_INIT
		uint32 	version
	 */

    public static SftpPacket readFrom(InputStream in, String charset) throws IOException
    {
        int version = SshUint32.readIntFrom(in);
        return new SshFxpInit(version);
    }

    private final int version;

	/**
	 * Creates a new SshFxpInit instance for the specified protocol version.
	 * @param version the SFTP protocol version.
	 */
	public SshFxpInit(int version)
	{
		super(TYPE);
		
		this.version = version;
	}
	
	/**
	 * Returns the SFTP protocol version associated with this INIT message.
	 * @return the SFTP protocol version.
	 */
	public int getVersion() 
	{
		return version;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void writeTo(OutputStream out, String charset) throws IOException
	{
		Checks.notNull(out);

        SshByte.writeIntTo(type, out);
        SshUint32.writeIntTo(version, out);
	}
	
	public SftpPacket accept(PacketDispatcher dispatcher) throws IOException
	{
		Checks.notNull(dispatcher);
		
		return dispatcher.onSshFxpInit(this);
	}	
	
	/**
	 * {@inheritDoc}
	 */	
	public String toString() 
	{
		return LABEL + version;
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
				case 0: key = 62; break;
				case 1: key = 8; break;
				case 2: key = 107; break;
				case 3: key = 18; break;
				default: key = 40; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
