package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SFTP packet class for HANDLE messages.
 * 
 */
public class SshFxpHandle extends SftpPacket
{
	public static final int TYPE = 102;

	private static final String[] LABELS = {
		decode(""),
		decode("")
	};

	/*
		byte 	SSH_FXP_HANDLE
		uint32 	id
		string 	handle
	 */

    public static SftpPacket readFrom(InputStream in, String charset) throws IOException
    {
        long id = SshUint32.readLongFrom(in);
        byte[] handle = SshString.readValue(in);

        return new SshFxpHandle(id, handle);
    }

	private final byte [] handle;

    private SshFxpHandle(long id, byte[] handle)
    {
        this(handle);
        setId(id);
    }

    /**
	 * Creates a new SshFxpHandle instance with the specified handle.
	 * @param handle the file handle.
	 */
	public SshFxpHandle(byte [] handle) 
	{
		super(TYPE);
		
		Checks.notNull(handle);
		
		this.handle = handle;
	}
	
	/**
	 * Returns the handle of the file.
	 * @return the handle of the file.
	 */
	public byte [] getHandle() 
	{
		return handle;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void writeTo(OutputStream out, String charset) throws IOException
	{
        super.writeTo(out, charset);
        SshString.writeValue(handle, out);
	}
	
	/**
	 * {@inheritDoc}
	 */	
	public String toString() 
	{
		StringBuffer buffer = new StringBuffer(LABELS[0]);
		buffer.append(LABELS[1]);
		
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
				case 0: key = 64; break;
				case 1: key = 66; break;
				case 2: key = 21; break;
				case 3: key = 34; break;
				default: key = 98; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
