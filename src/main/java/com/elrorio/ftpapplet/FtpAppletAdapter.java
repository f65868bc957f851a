/*
 * Logs file transfer events to standard output by joining fixed text pieces from the messages
 * table with values taken from each event. Connect, disconnect, upload, download, delete, rename,
 * create-directory and change-directory events each print one line; progress, command and response
 * events print nothing. The static block fills messages once, so its index layout must stay in
 * step with the handlers that read it.
 */
package com.elrorio.ftpapplet;

import com.elrorio.filetransfer.FileTransferChangeDirEvent;
import com.elrorio.filetransfer.FileTransferCommandEvent;
import com.elrorio.filetransfer.FileTransferConnectedEvent;
import com.elrorio.filetransfer.FileTransferCreateDirEvent;
import com.elrorio.filetransfer.FileTransferDeleteDirEvent;
import com.elrorio.filetransfer.FileTransferDeleteFileEvent;
import com.elrorio.filetransfer.FileTransferDisconnectedEvent;
import com.elrorio.filetransfer.FileTransferDownloadEvent;
import com.elrorio.filetransfer.FileTransferListener;
import com.elrorio.filetransfer.FileTransferProgressEvent;
import com.elrorio.filetransfer.FileTransferRenameFileEvent;
import com.elrorio.filetransfer.FileTransferResponseEvent;
import com.elrorio.filetransfer.FileTransferUploadEvent;

public class FtpAppletAdapter implements FileTransferListener {
	/**
	 * Twelve entries, indexed 0 to 11. Several are shared between handlers; for example, index 1
	 * is read by download, deleteDir and deleteFile.
	 */
	private static final String []messages;

	public void connected(FileTransferConnectedEvent ftce) 
	{
		System.out.println(messages[3]+ftce.getHostname());
	}

	public void disconnected(FileTransferDisconnectedEvent ftde) 
	{
		System.out.println(messages[0]+ftde.getHostname());
	}
   
    public void upload(FileTransferUploadEvent fte) 
	{
		System.out.println(messages[6]+fte.getFilename()+
		    messages[7]+fte.getPath());
	}

    public void download(FileTransferDownloadEvent fde)
	{
		System.out.println(messages[2]+fde.getFilename()+
		    messages[1]+fde.getPath());
	}

    /**
     * Progress, command and response events give no output.
     */
    public void progress(FileTransferProgressEvent fpe){}
    
    public void commandSent(FileTransferCommandEvent fce){}
    
    public void responseReceived(FileTransferResponseEvent fre){}
    
    public void deleteDir(FileTransferDeleteDirEvent fdde){
    	System.out.println(messages[8]+fdde.getDirectory()+messages[1]+fdde.getPath());
    }

    public void deleteFile(FileTransferDeleteFileEvent fdfe){
    	System.out.println(messages[10]+fdfe.getFile()+messages[1]+fdfe.getPath());
    }
    
    /**
     * Three separators, [11], [7] and [4], go in that order around the old name, the new name and
     * the path.
     */
    public void renameFile(FileTransferRenameFileEvent frfe)
    {
    	System.out.println(messages[11]+
			frfe.getOldFile()+messages[7]+
			frfe.getNewFile()+messages[4]+
			frfe.getPath());
	}    
    
	public void createDir(FileTransferCreateDirEvent fcde) 
	{
		System.out.println(messages[5]+
		    fcde.getDirectory()+messages[4]+
		    fcde.getPath());
	}
	
	public void changeDir(FileTransferChangeDirEvent fcde) 
	{
		System.out.println(messages[9]+fcde.getDirectory());
	}
	static {
		// The size 12 must cover the highest index any handler reads, which is 11 in renameFile.
		String[] out = new String[12];
		char[] in;
		char c;
		int i, j;
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Read by disconnected, before the host name.
		out[0] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Separator shared by download, deleteDir and deleteFile, placed before the path.
		out[1] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Starts the download line, before the file name.
		out[2] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Starts the connected line, before the host name.
		out[3] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Separator before the path in renameFile and createDir.
		out[4] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Starts the createDir line.
		out[5] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Starts the upload line.
		out[6] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Separator used by upload and renameFile between two event values.
		out[7] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Starts the deleteDir line.
		out[8] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Starts the changeDir line, before the directory.
		out[9] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Starts the deleteFile line.
		out[10] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++) {
			c = in[i];
			switch (i % 5) {
			case 0:
			c = (char) (c ^ 0x5e);
			break;
			case 1:
			c = (char) (c ^ 0x37);
			break;
			case 2:
			c = (char) (c ^ 0x1f);
			break;
			case 3:
			c = (char) (c ^ 0x78);
			break;
			default:
			c = (char) (c ^ 0x33);
			break;
			}
			in[i] = c;
		}
		// Starts the renameFile line, before the old name.
		out[11] = new String(in).intern();
		messages = out;
	}
}
