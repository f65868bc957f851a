/*
 * Builds an action listener that registers itself with the given localizer when constructed, and
 * when executed passes control to that localizer's handleAction.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class RegisteredListener extends ActionListenerBase implements Command {
  public RegisteredListener(ActionListener actionListener, Localizer localizer,
    String text) {
    super(actionListener, localizer, text);
    localizer.register(this);
  }
  
  public void execute() {
    localizer.handleAction();
  }
}
