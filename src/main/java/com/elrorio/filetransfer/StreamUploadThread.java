package com.elrorio.filetransfer;

import com.elrorio.util.IoUtils;

import java.io.IOException;
import java.io.PipedInputStream;

class StreamUploadThread extends Thread
{
	final PipedInputStream stream;
	final String remotePath;
	final long length;
	final WebDavFileTransfer owner;

	StreamUploadThread(WebDavFileTransfer webdavfiletransfer, String path, PipedInputStream in, long size)
	{
		super();
		this.owner = webdavfiletransfer;
		remotePath = path;
		stream = in;
		length = size;
	}

	public void run()
	{
		try
		{
			if (!WebDavFileTransfer.handleOf(owner).upload(remotePath, stream, length))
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
