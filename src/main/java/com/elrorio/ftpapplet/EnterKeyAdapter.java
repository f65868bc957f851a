/*
 * Forwards each release of the Enter key to the owning folder picker dialog's handleEvent; all
 * other keys are ignored.
 */
package com.elrorio.ftpapplet;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EnterKeyAdapter extends KeyAdapter 
{
  final FolderPickerDialog dialog;
  
  EnterKeyAdapter(FolderPickerDialog dialog)
  {
    super();
    
    this.dialog = dialog;
  }
  
  @Override
  public void keyReleased(KeyEvent evt)
  {
    if(evt.getKeyCode() == KeyEvent.VK_ENTER) 
      dialog.handleEvent(evt);
  }
}
