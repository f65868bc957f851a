package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class UploadButton extends CommandButton implements Command {
  public UploadButton(ActionListener actionListener, Localizer appContext,
    String token) {
    super(actionListener, appContext, token);
    appContext.register(this);
  }
  
  public void execute() {
    localizer.handleAction();
  }
}
