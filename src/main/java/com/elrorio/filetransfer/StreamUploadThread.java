package com.elrorio.filetransfer;

import com.elrorio.util.IoUtils;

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
			WebDavFileTransfer.handleOf(owner).upload(remotePath, stream, length);
		}
		catch (Exception exception)
		{
		}
		finally
		{
			IoUtils.closeQuietly(stream);
		}
	}
}
