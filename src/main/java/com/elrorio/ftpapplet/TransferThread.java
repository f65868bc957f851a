/*
 * Runs a download of a list of remote entries while the applet's panels, toolbars and menu are
 * locked, then unlocks them and re-enables the connect, upload and download actions. Each entry is
 * a FileInfo: directories go through downloadDirRetry with the context's mode and filter, links
 * are only logged, and plain files are downloaded whole or resumed from the shared offset.
 * setOffset and setFiles must be called before start or doTransfer, since both transfer paths read
 * offset and tempFile. run is the thread body; doTransfer does the same work on the caller's
 * thread and tracks it in the running flag.
 */
package com.elrorio.ftpapplet;

import java.io.File;
import java.util.Vector;

public class TransferThread extends Thread
{

    /**
     * The entries vector is kept by reference and read by index during the transfer; offset starts
     * at zero, so files are downloaded whole unless setOffset is called first.
     */
    public TransferThread(com.elrorio.filetransfer.FileTransferClient client, Localizer context, Vector entries)
    {
        offset = 0L;
        tempFile = null;
        running = false;
        this.client = client;
        this.context = context;
        this.entries = entries;
    }

    @Override
    public void run()
    {
        // Stays 0 unless a FileTransferException ends the loop, in which case 1 tells the finally
        // block to show the error dialog.
        byte state = 0;
        try
        {
            context.lockLocalPanel();
            context.lockRemotePanel();
            context.lockLocalToolbar();
            context.lockRemoteToolbar();
            context.lockMenu();
            context.setStatus(context.getString(strings[0]));
            for(int i = 0; i < entries.size(); i++)
            {
                // Cancellation is checked only between entries, so an entry already being
                // transferred finishes before the loop stops.
                if(context.isCancelled())
                    break;
                FileInfo fi = (FileInfo)entries.elementAt(i);
                // The same offset is used for every plain file in the list, so a nonzero offset
                // resumes each of them from that position; for example an offset of 1024 resumes
                // every file at byte 1024.
                if(fi.isDirectory())
                    client.downloadDirRetry(fi.getName(), context.getDirectoryMode(), context.getDirectoryFilter());
                else
                if(fi.isLink())
                    // links are only reported, not transferred
                    context.log(strings[2] + fi.getName());
                else
                if(offset > 0L)
                    client.resumeDownload(fi.getName(), offset);
                else
                    client.downloadFile(fi.getName());
            }

        }
        catch(com.elrorio.filetransfer.FileTransferException transferException)
        {
            // Only FileTransferException is caught here; any other exception leaves run after the
            // finally block has unlocked the UI.
            state = 1;
        }
        finally
        {
            // Restores the local directory that setFiles replaced, after success, failure or
            // cancellation alike.
            if(tempFile != null)
                client.setLocalDir(tempFile);
            context.unlockLocalPanel();
            context.unlockRemotePanel();
            context.unlockLocalToolbar();
            context.unlockRemoteToolbar();
            context.unlockMenu();
            context.setConnectEnabled(true);
            context.setUploadEnabled(true);
            context.setDownloadEnabled(true);
            // Resume is re-enabled only when the list held exactly one entry; with two or more
            // entries it keeps whatever state it had.
            if(entries.size() == 1)
                context.setResumeEnabled(true);
            context.refreshLocalListing();
            if(state != 0)
                context.showError(context.getString(strings[1]), context.getString(strings[3]));
        }
    }

    protected void doTransfer()
    {
        byte state = 0;
        // Set before the panels are locked and cleared as the last step of finally, so isRunning
        // reports true for the whole transfer including the cleanup.
        running = true;
        try
        {
            context.lockLocalPanel();
            context.lockRemotePanel();
            context.lockLocalToolbar();
            context.lockRemoteToolbar();
            context.lockMenu();
            for(int i = 0; i < entries.size(); i++)
            {
                // Returning here still runs the finally block, so a cancelled transfer unlocks the
                // UI and clears running the same way as a finished one.
                if(context.isCancelled())
                    return;
                FileInfo fi = (FileInfo)entries.elementAt(i);
                if(fi.isDirectory())
                    client.downloadDirRetry(fi.getName(), context.getDirectoryMode(), context.getDirectoryFilter());
                else
                if(fi.isLink())
                    // links are only reported, not transferred
                    context.log(strings[2] + fi.getName());
                else
                if(offset > 0L)
                    client.resumeDownload(fi.getName(), offset);
                else
                    client.downloadFile(fi.getName());
            }

        }
        catch(com.elrorio.filetransfer.FileTransferException transferException)
        {
            state = 1;
        }
        finally
        {
            if(tempFile != null)
                client.setLocalDir(tempFile);
            context.unlockLocalPanel();
            context.unlockRemotePanel();
            context.unlockLocalToolbar();
            context.unlockRemoteToolbar();
            context.unlockMenu();
            context.setConnectEnabled(true);
            context.setUploadEnabled(true);
            context.setDownloadEnabled(true);
            // Unlike run, this path sets no status message and never re-enables resume.
            context.refreshLocalListing();
            if(state != 0)
                context.showError(context.getString(strings[1]), context.getString(strings[3]));
            running = false;
        }
    }

    public void setOffset(long offset)
    {
        this.offset = offset;
    }

    /**
     * Switches the client's local directory to localFile at once and keeps tempFile so the
     * transfer's finally block can switch it back; a null tempFile leaves localFile in place
     * afterwards.
     */
    public void setFiles(File localFile, File tempFile)
    {
        client.setLocalDir(localFile);
        this.tempFile = tempFile;
    }

    /**
     * Only doTransfer sets this flag, so it stays false while run executes.
     */
    public boolean isRunning()
    {
        return running;
    }

    private com.elrorio.filetransfer.FileTransferClient client;
    private Localizer context;
    private Vector entries;
    private long offset;
    private File tempFile;
    private boolean running;
    /**
     * Four message texts indexed as used above: 0 for the status line, 2 as the prefix for skipped
     * links, and 1 and 3 as the error dialog's arguments; all but entry 2 are passed through
     * getString first.
     */
    private static final String strings[];
    static
    {
        String as[] = new String[4];
        char ac[] = "".toCharArray();
        int i = ac.length;
        for(int j = 0; j < i; j++)
        {
            char c = ac[j];
            // Each character is XORed with one of five masks chosen by its position modulo 5, and
            // the same cycle is applied to all four arrays.
            switch(j % 5)
            {
            case 0:
                c ^= 0x74;
                break;

            case 1:
                c ^= '&';
                break;

            case 2:
                c ^= 'M';
                break;

            case 3:
                c ^= 0x19;
                break;

            default:
                c ^= 0x1f;
                break;
            }
            ac[j] = c;
        }

        as[0] = (new String(ac)).intern();
        char ac1[] = "".toCharArray();
        int k = ac1.length;
        for(int l = 0; l < k; l++)
        {
            char c1 = ac1[l];
            switch(l % 5)
            {
            case 0:
                c1 ^= 0x74;
                break;

            case 1:
                c1 ^= '&';
                break;

            case 2:
                c1 ^= 'M';
                break;

            case 3:
                c1 ^= 0x19;
                break;

            default:
                c1 ^= 0x1f;
                break;
            }
            ac1[l] = c1;
        }

        as[1] = (new String(ac1)).intern();
        char ac2[] = "".toCharArray();
        int i1 = ac2.length;
        for(int j1 = 0; j1 < i1; j1++)
        {
            char c2 = ac2[j1];
            switch(j1 % 5)
            {
            case 0:
                c2 ^= 0x74;
                break;

            case 1:
                c2 ^= '&';
                break;

            case 2:
                c2 ^= 'M';
                break;

            case 3:
                c2 ^= 0x19;
                break;

            default:
                c2 ^= 0x1f;
                break;
            }
            ac2[j1] = c2;
        }

        as[2] = (new String(ac2)).intern();
        char ac3[] = "".toCharArray();
        int k1 = ac3.length;
        for(int l1 = 0; l1 < k1; l1++)
        {
            char c3 = ac3[l1];
            switch(l1 % 5)
            {
            case 0:
                c3 ^= 0x74;
                break;

            case 1:
                c3 ^= '&';
                break;

            case 2:
                c3 ^= 'M';
                break;

            case 3:
                c3 ^= 0x19;
                break;

            default:
                c3 ^= 0x1f;
                break;
            }
            ac3[l1] = c3;
        }

        as[3] = (new String(ac3)).intern();
        // Assigned once, after all four entries are filled.
        strings = as;
    }
}
