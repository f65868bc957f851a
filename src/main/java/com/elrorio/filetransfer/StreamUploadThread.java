/*
 * Runs one upload on its own thread. The owner's upload call reads from a PipedInputStream,
 * starting at the given offset, while another party writes to the other end of the pipe.
 */
package com.elrorio.filetransfer;

import com.elrorio.util.IoUtils;

import java.io.IOException;
import java.io.PipedInputStream;

class StreamUploadThread extends Thread
{
	final PipedInputStream stream;
	final String remotePath;
	final long offset;
	final WebDavFileTransfer owner;

	StreamUploadThread(WebDavFileTransfer transfer, String path, PipedInputStream in, long offset)
	{
		super();
		this.owner = transfer;
		remotePath = path;
		stream = in;
		this.offset = offset;
	}

	public void run()
	{
		try
		{
			// A false result or any exception is only printed. The finally block closes the pipe,
			// so a writer still using the connected output end gets an IOException.
			if (!WebDavFileTransfer.handleOf(owner).upload(remotePath, stream, offset))
				throw new IOException(remotePath);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
		finally
		{
			IoUtils.closeQuietly(stream);
		}
	}
}
