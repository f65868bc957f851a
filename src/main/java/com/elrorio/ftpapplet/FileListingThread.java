package com.elrorio.ftpapplet;

import java.awt.Cursor;
import java.io.File;
import java.util.Date;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * FileListingThread is responsible for loading a FileTablePanel with a list of
 * FileEntry objects that represent the contents of a specified directory.
 */
public class FileListingThread extends Thread {
    /**
     * Localizer reference
     */
    private Localizer localizer;
    /**
     * FileTablePanel instance
     */
    private FileTablePanel tablePanel;
    /**
     * Icon for displaying files in the file table
     */
    private final static String fileIcon = "".intern();
    /**
     * Icon for displaying directories in the file table
     */
    private final static String folderIcon = "".intern();
    /**
     * String that contains the parent label
     */
    private final static String parentLabel = "".intern();

    /**
     * Creates a new FileListingThread instance using the specified FileTablePanel.
     * @param localizer a reference to the applet context.
     * @param tablePanel the panel into which the file listing is loaded.
     */
    public FileListingThread(Localizer localizer, FileTablePanel tablePanel) {
        this.localizer = localizer;
        this.tablePanel = tablePanel;
    }

    /**
     * Runs the thread, reading the current directory listing into a Vector of
     * FileEntry objects.
     */
    @Override
    public void run() {
        try {
            // show a wait cursor while the directory is listed
            localizer.getCursorComponent().setCursor(
                Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            
            localizer.beginBusy();
            
            // get the current directory listing as a list of File objects.
            File currentDirectory = tablePanel.getCurrentDirectory();
            String[] flist = currentDirectory.list();
            Vector dirlist = new Vector(10);
            Vector filelist = new Vector(10);
            String[] filters = null;
            boolean filters_exist = false, show_all_files = true;
            
            if ( localizer.getFileFilter() != null )
              {
                StringTokenizer fs = new StringTokenizer(localizer.getFileFilter(), "");
                
                if ( fs.hasMoreElements() )
                  {
                    filters_exist = true;
                    filters = new String[fs.countTokens()];
                    int fsc = 0;
                    
                    while ( fs.hasMoreElements() )
                      {
                        filters[fsc++] = ((String) fs.nextElement()).trim();  
                      }
                  }
              }
            show_all_files = localizer.isShowHiddenFiles();
            
            // now process files, directories, and parent directory  
            if (flist != null) {
              for (int i = 0; i < flist.length; i++) {
                String name = flist[i];
                File file = new File(currentDirectory, name);
                boolean isDirectory = file.isDirectory();
              
                // add directories to the directory List
                if (isDirectory)
                  dirlist.addElement(file);
                
                else if ( filters_exist )
                  {
                    // add files to the file List, if file_ends_with matches
                    if ( FileListingThread.endsWithAny(name, filters) )
                      {
                        if ( show_all_files )
                            filelist.addElement(file);
                        else if ( ! file.isHidden() )
                            filelist.addElement(file);
                      }  
                  }
                else
                  {
                    if ( show_all_files )
                        filelist.addElement(file);
                    else if ( ! file.isHidden() )
                        filelist.addElement(file);
                  }  
              }  
            }
            
            Vector entries = new Vector();
            // row 0 is taken by the parent entry
            int row = 1;
            FileEntry parent = new FileEntry(parentLabel, FileEntry.TYPE_DIRECTORY, 0, 1);
            parent.setIcon(new ImageIcon(
                FileListingThread.class.getResource(folderIcon)));
            entries.add(parent);
            
            // build FileEntry list
            
            if (dirlist != null && dirlist.size() > 0) {
              localizer.sortFiles(dirlist, 0, dirlist.size()-1);
              for (int j = 0; j < dirlist.size(); j++) {
                File directory = (File) dirlist.elementAt(j);
                FileEntry entry =
                    new FileEntry(directory.getName(), FileEntry.TYPE_DIRECTORY, row, 1);
                entry.setIcon(new ImageIcon(
                    FileListingThread.class.getResource(folderIcon)));
                entry.setModified(new Date(directory.lastModified()));
                entries.add(entry);
                row++;
              }
            }
        
            if (filelist != null && filelist.size() > 0) {
              localizer.sortFiles(filelist, 0, filelist.size()-1);
              for (int j = 0; j < filelist.size(); j++) {
                File file = (File) filelist.elementAt(j);
                FileEntry entry =
                    new FileEntry(file.getName(), FileEntry.TYPE_FILE, row, 1);
                entry.setSize(new Long(file.length()));
                entry.setModified(new Date(file.lastModified()));
                entry.setIcon(new ImageIcon(
                    FileListingThread.class.getResource(fileIcon)));
                entries.add(entry);
                row++;
              }
            }     
            tablePanel.setRows(entries);
        }
        catch (Exception ie) {
            ie.printStackTrace();
        }
        finally {
            localizer.getCursorComponent().setCursor(
                Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            
            localizer.endBusy();
        }
    }
    
    private static boolean endsWithAny(String path, String[] ext)
      {
        if ( ext != null )
          {
            for ( int x = 0; x < ext.length; x++ )
              {
                if ( path.endsWith(ext[x]) )
                    return true;  
              }
          }
        
        return false;
      }
}
