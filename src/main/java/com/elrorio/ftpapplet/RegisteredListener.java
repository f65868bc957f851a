package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class RegisteredListener extends ActionListenerBase implements Command {
  public RegisteredListener(ActionListener actionListener, Localizer appContext,
    String token) {
    super(actionListener, appContext, token);
    appContext.register(this);
  }
  
  public void execute() {
    localizer.handleAction();
  }
}
