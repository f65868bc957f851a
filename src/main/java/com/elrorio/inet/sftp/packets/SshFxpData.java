package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SFTP packet class for DATA messages.
 * 
 */
public class SshFxpData extends SftpPacket 
{
	public static final int TYPE = 103;

	private static final String LABEL = decode("");

	/*
		byte 	SSH_FXP_DATA
		uint32 	id
		string 	data
	 */

    public static SftpPacket readFrom(InputStream in, String charset) throws IOException
    {
        long id = SshUint32.readLongFrom(in);
        byte[] data = SshString.readValue(in);

        return new SshFxpData(id, data);
    }

	private final byte [] data;

    private SshFxpData(long id, byte[] data)
    {
        this(data);
        setId(id);
    }

	/**
	 * Creates a new SshFxpData instance with the specified data.
	 * @param data the data.
	 */
	public SshFxpData(byte [] data) 
	{
		this(data, 0, data.length);
	}

	/**
	 * Creates a new SshFxpData instance with the specified data.
	 * @param data	the data.
	 * @param ofs	the offset of the data segment.
	 * @param len	the length of the data segment.
	 */
	public SshFxpData(byte [] data, int ofs, int len) 
	{
		super(TYPE);
		
		this.data = new byte[len];
		System.arraycopy(data, ofs, this.data, 0, this.data.length);
	}
	
	/**
	 * Returns the data associated with this message.
	 * @return the data.
	 */
	public byte [] getData() 
	{
		return data;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void writeTo(OutputStream out, String charset) throws IOException
	{
        super.writeTo(out, charset);
        SshString.writeValue(data, out);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public String toString() 
	{
		return LABEL;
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
				case 0: key = 32; break;
				case 1: key = 24; break;
				case 2: key = 100; break;
				case 3: key = 119; break;
				default: key = 71; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
