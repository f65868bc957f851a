package com.elrorio.ftpapplet;

import java.awt.Cursor;
import java.util.Enumeration;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.ImageIcon;

import com.elrorio.filetransfer.FileTransferException;
import com.elrorio.filetransfer.FileTransferItem;

public class  FileListLoader extends Thread {
  Localizer  browser = null;
  FileListView  listView = null;
  boolean     cancelled = false;
  volatile boolean running = true;
  private static final String parentIconPath = decode("");
  private static final String dirIconPath = decode("");
  private static final String fileIconPath = decode("");
  private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };
  
  public FileListLoader(Localizer paramAppContext, FileListView paramFileListView) {
    browser = paramAppContext;
    listView = paramFileListView;
  }
  
  // XOR-decodes an embedded string with a repeating five-value key
  private static String decode(String paramString) {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++) {
      int j;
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
      arrayOfChar[i] = (char) (arrayOfChar[i] ^ j);
    }
    return new String(arrayOfChar).intern();
  }
  
  
  public void interrupt() {
    cancelled = true;
    running = false;
    browser.finishOperation();
  }
  
  
  public void run() {
    Enumeration localEnumeration = null;
    Vector localVector1 = null;Vector localVector2 = null;Vector localVector3 = null;
    
    int i = 0;
    
    boolean k = false;
    boolean m = true;
    boolean n = false;
    
    String str1 = null;
    String str2 = null;
    
    String[] arrayOfString1 = null;String[] arrayOfString2 = null;String[] arrayOfString3 = null;
    
    try
    {
      browser.getMainComponent().setCursor(Cursor.getPredefinedCursor(3));
      
      browser.setUploadEnabled(false);
      browser.setDownloadEnabled(false);
      browser.setDeleteEnabled(false);
      browser.setRenameEnabled(false);
      
      browser.setMakeDirEnabled(false);
      
      String str3 = browser.client.getPath();
      
      browser.showDirectory(str3);
      
      String str4 = browser.getCurrentDir();
      
      try
      {
        browser.setCurrentDir(str3);
        localEnumeration = browser.client.list();
      } catch (Exception localException1) {
        browser.setCurrentDir(str4);
        browser.client.changeDirectory(str4);
        throw localException1;
      }
      
      if ((str3.endsWith("")) && (!str3.equals(""))) {
        str3 = str3.substring(0, str3.length() - 1);
      }
      listView.setPath(str3);
      
      localVector1 = new Vector(10);
      localVector2 = new Vector(10);
      localVector3 = new Vector(10);
      
      FilterSettings localFilterSettings = browser.getFilterSettings();
      str2 = localFilterSettings.getFileExtensions();
      if (str2 != null) {
        arrayOfString1 = tokenize(localFilterSettings.getFileExtensions());
        if (arrayOfString1 != null)
          k = true;
      }
      str2 = browser.getIncludeDirs();
      if (str2 != null)
      {
        str2 = browser.getIncludeDirs();
        arrayOfString2 = tokenize(str2);
      }
      
      str2 = browser.getExcludeDirs();
      if (str2 != null)
      {
        str2 = browser.getExcludeDirs();
        arrayOfString3 = tokenize(str2);
      }
      
      m = browser.isShowHidden();
      if (localEnumeration != null)
      {
        while (localEnumeration.hasMoreElements()) {
          if (cancelled)
            return;
          FileTransferItem localFileTransferItem = (FileTransferItem)localEnumeration.nextElement();
          if (localFileTransferItem.isDirectory())
          {
            if (arrayOfString2 != null) {
              if (equalsAny(localFileTransferItem.getFilename(), arrayOfString2))
                localVector1.addElement(localFileTransferItem);
            } else if (arrayOfString3 != null) {
              if (!equalsAny(localFileTransferItem.getFilename(), arrayOfString3))
                localVector1.addElement(localFileTransferItem);
            } else {
              localVector1.addElement(localFileTransferItem);
            }
          }
          else if ((!k) || (endsWithAny(localFileTransferItem.getFilename(), arrayOfString1)))
          {
            if ((m) || (!localFileTransferItem.isHidden()))
            {
              if (localFileTransferItem.isLink())
              {
                localVector2.addElement(localFileTransferItem);
              } else
                localVector3.addElement(localFileTransferItem);
            }
          }
        }
      }
      int i1 = localVector1.size();
      
      Vector localVector4 = new Vector();
      
      FileEntry localFileEntry = new FileEntry(strings[3], 1, 0, 1);
      
      localFileEntry.setIcon(new ImageIcon(FileListLoader.class.getResource(parentIconPath)));
      localVector4.add(localFileEntry);
      
      int i2 = 1;
      if ((localVector1 != null) && (localVector1.size() > 0))
      {
        if (localVector1.size() > 1)
        {
          browser.sort(localVector1, 0, localVector1.size() - 1);
        }
        for (i = 0; i < localVector1.size(); i++)
        {
          if (cancelled)
            return;
          Object localObject = localVector1.elementAt(i);
          if (localObject != null)
          {
            FileTransferItem localFileTransferItem = (FileTransferItem)localObject;
            String str5 = localFileTransferItem.getFilename();
            if ((str5.equals(strings[3])) || (str5.equals("")))
            {
              i1--;
            }
            else
            {
              localFileEntry = new FileEntry(str5, 1, i2, 1);
              localFileEntry.setIcon(new ImageIcon(FileListLoader.class.getResource(parentIconPath)));
              
              localFileEntry.setModified(localFileTransferItem.getDate());
              localVector4.add(localFileEntry);
              i2++;
            }
          }
        }
      }
      if ((localVector2 != null) && (localVector2.size() > 0))
      {
        if (localVector2.size() > 1)
        {
          browser.sort(localVector2, 0, localVector2.size() - 1);
        }
        
        for (i = 0; i < localVector2.size(); i++)
        {
          if (cancelled)
            return;
          if (localVector2.elementAt(i) != null)
          {
            try {
              FileTransferItem localFileTransferItem = (FileTransferItem)localVector2.elementAt(i);
              
              localFileEntry = new FileEntry(localFileTransferItem.getFilename(), 2, i2, 1);
              localFileEntry.setSize(new Long(localFileTransferItem.getFilesize()));
              localFileEntry.setModified(localFileTransferItem.getDate());
              
              localFileEntry.setIcon(new ImageIcon(FileListingThread.class.getResource(dirIconPath)));
              
              localVector4.add(localFileEntry);
              i2++;
            } catch (Exception localException2) {}
          }
        }
      }
      if ((localVector3 != null) && (localVector3.size() > 0))
      {
        if (localVector3.size() > 1)
        {
          browser.sort(localVector3, 0, localVector3.size() - 1);
        }
        
        for (i = 0; i < localVector3.size(); i++)
        {
          if (cancelled)
            return;
          if (localVector3.elementAt(i) != null)
          {
            try {
              FileTransferItem localFileTransferItem = (FileTransferItem)localVector3.elementAt(i);
              
              localFileEntry = new FileEntry(localFileTransferItem.getFilename(), 0, i2, 1);
              localFileEntry.setSize(new Long(localFileTransferItem.getFilesize()));
              localFileEntry.setModified(localFileTransferItem.getDate());
              
              localFileEntry.setIcon(new ImageIcon(FileListingThread.class.getResource(fileIconPath)));
              
              localVector4.add(localFileEntry);
              i2++;
            } catch (Exception localException3) {}
          }
        }
      }
      listView.setEntries(localVector4);
      
      browser.setCurrentDir(str3);
      browser.setStatus(strings[5] + i1 + strings[2] + localVector3.size() + strings[4]);
      
      listView.invalidate(); } catch (FileTransferException localFilesTransferException) { n = true;
      str1 = localFilesTransferException.getMessage();
    } catch (Exception localException4) { n = true; } finally {
      running = false;
      browser.finishOperation();
      browser.getMainComponent().setCursor(Cursor.getPredefinedCursor(0)); }
    if (n)
    {
      if ((str1 == null) || (str1.equals("")))
      {
        str1 = strings[1];
      }
      browser.showError(browser.getString(strings[0]), str1);
    }
  }
  
  
  private static boolean endsWithAny(String paramString, String[] paramArrayOfString)
  {
    boolean bool2 = false;
    if (paramArrayOfString != null)
    {
      for (int i = 0; i < paramArrayOfString.length; i++) {
        if (paramString.endsWith(paramArrayOfString[i])) {
          bool2 = true;
          break;
        }
      }
    }
    return bool2;
  }
  
  private static boolean equalsAny(String paramString, String[] paramArrayOfString) {
    boolean bool2 = false;
    if (paramArrayOfString != null)
    {
      for (int i = 0; i < paramArrayOfString.length; i++) {
        if (paramString.equals(paramArrayOfString[i])) {
          bool2 = true;
          break;
        }
      }
    }
    return bool2;
  }
  
  
  private static String[] tokenize(String paramString)
  {
    String[] arrayOfString = null;
    
    StringTokenizer localStringTokenizer = new StringTokenizer(paramString, "");
    
    if (localStringTokenizer.hasMoreElements())
    {
      arrayOfString = new String[localStringTokenizer.countTokens()];
      int i = 0;
      while (localStringTokenizer.hasMoreElements())
      {
        String str = (String)localStringTokenizer.nextElement();
        arrayOfString[(i++)] = str.trim();
      }
    }
    return arrayOfString;
  }
  
  public boolean isRunning() {
    return running;
  }
}
