/*
 * Runs as a background thread that lists the client's current remote directory and fills a
 * FileListView with the results. run disables the action controls and shows a wait cursor, then
 * lists the path. If listing fails it restores the previous directory on both the localizer and
 * the client. Items are split into folders, links and files: folders are filtered by include or
 * exclude names, and links and files by extension suffixes and the hidden flag. Each group is
 * sorted and turned into numbered FileEntry rows after a leading parent row. The finally block
 * clears running, calls finishOperation and resets the cursor, and any error is reported after
 * that.
 */
package com.elrorio.ftpapplet;

import java.awt.Cursor;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.filetransfer.FileTransferItem;

public class  FileListLoader extends Thread {
  Localizer  localizer = null;
  FileListView  listView = null;
  /**
   * Checked by run between items, so a cancel takes effect at the next item rather than mid-call.
   */
  boolean     cancelled = false;
  /**
   * Volatile so that isRunning, called from other threads, sees the update made in run's finally
   * block or in interrupt.
   */
  volatile boolean running = true;
  private static final String parentIconPath = decode("");
  private static final String dirIconPath = decode("");
  private static final String fileIconPath = decode("");
  /**
   * These are decoded once at class load. strings[3] both names the leading parent row and marks
   * listed directories that are skipped.
   */
  private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
  
  public FileListLoader(Localizer localizer, FileListView fileListView) {
    this.localizer = localizer;
    listView = fileListView;
  }
  
  // XOR-decodes an embedded string with a repeating five-value key
  private static String decode(String text) {
    char[] chars = text.toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int j;
      // The key cycles with the character index; for example index 7 gives 7 % 5 = 2, so that
      // character is XORed with 28.
      switch (i % 5) {
        case 0:
          j = 112;
          break;
        case 1:
          j = 43;
          break;
        case 2:
          j = 28;
          break;
        case 3:
          j = 54;
          break;
        default:
          j = 61;
          break;
      }
      chars[i] = (char) (chars[i] ^ j);
    }
    // Interning lets equal decoded constants share one instance.
    return new String(chars).intern();
  }
  
  
  /**
   * Only sets flags and finishes the operation, without calling Thread.interrupt; the worker stops
   * at its next per-item cancelled check.
   */
  public void interrupt() {
    cancelled = true;
    running = false;
    localizer.finishOperation();
  }
  
  
  public void run() {
    Enumeration items = null;
    Vector folders = null;Vector links = null;Vector files = null;
    
    int i = 0;
    
    boolean filterExtensions = false;
    boolean showHidden = true;
    boolean failed = false;
    
    String message = null;
    String setting = null;
    
    String[] extensions = null;String[] includeDirs = null;String[] excludeDirs = null;
    
    try
    {
      localizer.getMainComponent().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      
      // The controls are disabled while the listing is built; nothing in run turns them back on.
      localizer.setUploadEnabled(false);
      localizer.setDownloadEnabled(false);
      localizer.setDeleteEnabled(false);
      localizer.setRenameEnabled(false);
      
      localizer.setMakeDirEnabled(false);
      
      String path = localizer.client.getPath();
      
      localizer.showDirectory(path);
      
      // Saved so that a failed list can roll back both the localizer's recorded directory and the
      // client's actual directory before the exception is rethrown to the outer handler.
      String previousDir = localizer.getCurrentDir();
      
      try
      {
        localizer.setCurrentDir(path);
        items = localizer.client.list();
      } catch (Exception e) {
        localizer.setCurrentDir(previousDir);
        localizer.client.changeDirectory(previousDir);
        throw e;
      }
      
      if ((path.endsWith("")) && (!path.equals(""))) {
        path = path.substring(0, path.length() - 1);
      }
      listView.setPath(path);
      
      folders = new Vector(10);
      links = new Vector(10);
      files = new Vector(10);
      
      // The extension filter is active only when tokenize yields at least one token; a null result
      // means no filtering.
      FilterSettings filterSettings = localizer.getFilterSettings();
      setting = filterSettings.getFileExtensions();
      if (setting != null) {
        extensions = tokenize(filterSettings.getFileExtensions());
        if (extensions != null)
          filterExtensions = true;
      }
      // An include list takes precedence: when it is present, the exclude list is ignored for
      // directories.
      setting = localizer.getIncludeDirs();
      if (setting != null)
      {
        setting = localizer.getIncludeDirs();
        includeDirs = tokenize(setting);
      }
      
      setting = localizer.getExcludeDirs();
      if (setting != null)
      {
        setting = localizer.getExcludeDirs();
        excludeDirs = tokenize(setting);
      }
      
      // The hidden flag applies only to files and links; directories are never dropped for being
      // hidden.
      showHidden = localizer.isShowHidden();
      if (items != null)
      {
        while (items.hasMoreElements()) {
          // Returning here still runs the finally block, so the cursor is reset and
          // finishOperation is called, but no error is shown.
          if (cancelled)
            return;
          FileTransferItem item = (FileTransferItem)items.nextElement();
          if (item.isDirectory())
          {
            if (includeDirs != null) {
              if (equalsAny(item.getFilename(), includeDirs))
                folders.addElement(item);
            } else if (excludeDirs != null) {
              if (!equalsAny(item.getFilename(), excludeDirs))
                folders.addElement(item);
            } else {
              folders.addElement(item);
            }
          }
          else if ((!filterExtensions) || (endsWithAny(item.getFilename(), extensions)))
          {
            if ((showHidden) || (!item.isHidden()))
            {
              if (item.isLink())
              {
                links.addElement(item);
              } else
                files.addElement(item);
            }
          }
        }
      }
      // Starts at the total number of directories and drops by one for each skipped one. For
      // example, 5 directories with one named strings[3] give a count of 4.
      int folderCount = folders.size();
      
      Vector entries = new Vector();
      
      // Row 0 is always the parent entry, so listed rows are numbered from 1.
      FileEntry entry = new FileEntry(strings[3], FileEntry.TYPE_DIRECTORY, 0, 1);
      
      entry.setIcon(new ImageIcon(FileListLoader.class.getResource(parentIconPath)));
      entries.add(entry);
      
      int row = 1;
      if ((folders != null) && (folders.size() > 0))
      {
        if (folders.size() > 1)
        {
          // The bounds passed are inclusive, 0 to size-1; a single element needs no sort.
          localizer.sort(folders, 0, folders.size() - 1);
        }
        for (i = 0; i < folders.size(); i++)
        {
          if (cancelled)
            return;
          Object object = folders.elementAt(i);
          if (object != null)
          {
            FileTransferItem item = (FileTransferItem)object;
            String name = item.getFilename();
            // Skipped names take no row, so row numbers stay contiguous.
            if ((name.equals(strings[3])) || (name.equals("")))
            {
              folderCount--;
            }
            else
            {
              entry = new FileEntry(name, FileEntry.TYPE_DIRECTORY, row, 1);
              entry.setIcon(new ImageIcon(FileListLoader.class.getResource(parentIconPath)));
              
              entry.setModified(item.getDate());
              entries.add(entry);
              row++;
            }
          }
        }
      }
      if ((links != null) && (links.size() > 0))
      {
        if (links.size() > 1)
        {
          localizer.sort(links, 0, links.size() - 1);
        }
        
        for (i = 0; i < links.size(); i++)
        {
          if (cancelled)
            return;
          if (links.elementAt(i) != null)
          {
            // A failure while building one link or file entry drops only that entry, and its row
            // is not consumed.
            try {
              FileTransferItem item = (FileTransferItem)links.elementAt(i);
              
              entry = new FileEntry(item.getFilename(), FileEntry.TYPE_LINK, row, 1);
              entry.setSize(new Long(item.getFilesize()));
              entry.setModified(item.getDate());
              
              entry.setIcon(new ImageIcon(FileListingThread.class.getResource(dirIconPath)));
              
              entries.add(entry);
              row++;
            } catch (Exception e) {}
          }
        }
      }
      if ((files != null) && (files.size() > 0))
      {
        if (files.size() > 1)
        {
          localizer.sort(files, 0, files.size() - 1);
        }
        
        for (i = 0; i < files.size(); i++)
        {
          if (cancelled)
            return;
          if (files.elementAt(i) != null)
          {
            try {
              FileTransferItem item = (FileTransferItem)files.elementAt(i);
              
              entry = new FileEntry(item.getFilename(), FileEntry.TYPE_FILE, row, 1);
              entry.setSize(new Long(item.getFilesize()));
              entry.setModified(item.getDate());
              
              entry.setIcon(new ImageIcon(FileListingThread.class.getResource(fileIconPath)));
              
              entries.add(entry);
              row++;
            } catch (Exception e) {}
          }
        }
      }
      // Entries are handed over in one call after all are built; a cancel before this point leaves
      // the view's previous entries in place.
      listView.setEntries(entries);
      
      localizer.setCurrentDir(path);
      // The status counts the shown folders and the files; links are not included in it.
      localizer.setStatus(strings[5] + folderCount + strings[2] + files.size() + strings[4]);
      
      // Only a FileTransferException supplies a message; any other exception falls back to the
      // default text.
      listView.invalidate(); } catch (FileTransferException e) { failed = true;
      message = e.getMessage();
    } catch (Exception e) { failed = true; } finally {
      running = false;
      localizer.finishOperation();
      localizer.getMainComponent().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)); }
    // This runs after the finally block, so the cursor is already reset when the error appears.
    if (failed)
    {
      if ((message == null) || (message.equals("")))
      {
        message = strings[1];
      }
      // strings[0] is looked up through getString to get the dialog title, while the message is
      // shown as is.
      localizer.showError(localizer.getString(strings[0]), message);
    }
  }
  
  
  /**
   * A case-sensitive suffix match that stops at the first hit; null values give false. For
   * example, "a.txt" against {"x", ".txt"} gives true.
   */
  private static boolean endsWithAny(String text, String[] values)
  {
    boolean found = false;
    if (values != null)
    {
      for (int i = 0; i < values.length; i++) {
        if (text.endsWith(values[i])) {
          found = true;
          break;
        }
      }
    }
    return found;
  }
  
  /**
   * A case-sensitive exact name match; null values give false, so there is no include or exclude
   * match.
   */
  private static boolean equalsAny(String text, String[] values) {
    boolean found = false;
    if (values != null)
    {
      for (int i = 0; i < values.length; i++) {
        if (text.equals(values[i])) {
          found = true;
          break;
        }
      }
    }
    return found;
  }
  
  
  /**
   * Returns null rather than an empty array when there are no tokens, which callers treat as no
   * filter. countTokens sizes the array, and each token is trimmed.
   */
  private static String[] tokenize(String text)
  {
    String[] tokens = null;
    
    StringTokenizer tokenizer = new StringTokenizer(text, "");
    
    if (tokenizer.hasMoreElements())
    {
      tokens = new String[tokenizer.countTokens()];
      int i = 0;
      while (tokenizer.hasMoreElements())
      {
        String str = (String)tokenizer.nextElement();
        tokens[(i++)] = str.trim();
      }
    }
    return tokens;
  }
  
  /**
   * Becomes false once run finishes by any path, or after interrupt.
   */
  public boolean isRunning() {
    return running;
  }
}
