/*
 * Callback set that a FileTransferClient's addListener takes, with one method per event class. The
 * methods cover connecting and disconnecting, uploads, downloads and their progress, commands and
 * responses, and directory and file changes.
 */
package com.elrorio.filetransfer;

import java.util.EventListener;

public interface FileTransferListener extends EventListener {

    void connected(FileTransferConnectedEvent event);

    void disconnected(FileTransferDisconnectedEvent event);

    void upload(FileTransferUploadEvent event);

    void download(FileTransferDownloadEvent event);

    void progress(FileTransferProgressEvent event);

    void commandSent(FileTransferCommandEvent event);

    void responseReceived(FileTransferResponseEvent event);

    void deleteDir(FileTransferDeleteDirEvent event);

    void deleteFile(FileTransferDeleteFileEvent event);

    void renameFile(FileTransferRenameFileEvent event);

    void createDir(FileTransferCreateDirEvent event);

    void changeDir(FileTransferChangeDirEvent event);
}
