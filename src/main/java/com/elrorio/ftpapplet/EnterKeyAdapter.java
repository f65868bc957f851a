package com.elrorio.ftpapplet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyAdapter extends KeyAdapter 
{
  final FileBrowserDialog2 keyHandler;
  
  EnterKeyAdapter(FileBrowserDialog2 handler)
  {
    super();
    
    keyHandler = handler;
  }
  
  @Override
  public void keyReleased(KeyEvent evt)
  {
    if(evt.getKeyCode() == KeyEvent.VK_ENTER) 
      keyHandler.handleEvent(evt);
  }
}
