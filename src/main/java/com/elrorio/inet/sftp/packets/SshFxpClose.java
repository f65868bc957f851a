package com.elrorio.inet.sftp.packets;

import com.elrorio.inet.sftp.SftpPacket;
import com.elrorio.inet.ssh.types.SshString;
import com.elrorio.inet.ssh.types.SshUint32;
import com.elrorio.util.Checks;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SFTP packet class for CLOSE messages.
 * 
 */
public class SshFxpClose extends SftpPacket implements Dispatchable
{
	public static final int TYPE = 4;

	private static final String[] LABELS = {
		decode(""),
		decode("")
	};

	/*
		byte 	SSH_FXP_CLOSE
		uint32 	id
		string 	handle
	 */

    public static SftpPacket readFrom(InputStream in, String charset) throws IOException
    {
        long id = SshUint32.readLongFrom(in);
        byte[] handle = SshString.readValue(in);

        return new SshFxpClose(id, handle);
    }

	private final byte [] handle;

    private SshFxpClose(long id, byte[] handle)
    {
        this(handle);
        setId(id);
    }

	/**
	 * Creates a new SshFxpClose instance for the specified handle.
	 * @param handle the file handle.
	 */
	public SshFxpClose(byte [] handle) 
	{
		super(TYPE);
		
		Checks.notNull(handle);
		
		this.handle = handle;
	}
	
	/**
	 * Returns the file handle associated with this message.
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
		
		return dispatcher.onSshFxpClose(this);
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
				case 0: key = 80; break;
				case 1: key = 48; break;
				case 2: key = 38; break;
				case 3: key = 9; break;
				default: key = 2; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
