package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class RegisteredListener extends ActionListenerBase implements ActionHandler {
  public RegisteredListener(ActionListener actionListener, AppContext appContext,
    String token) {
    super(actionListener, appContext, token);
    appContext.register(this);
  }
  
  public void fire() {
    context.handleAction();
  }
}
