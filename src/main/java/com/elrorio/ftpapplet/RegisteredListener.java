package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;

public class UploadButton extends CommandButton implements Command {
  public UploadButton(ActionListener actionListener, Localizer localizer,
    String text) {
    super(actionListener, localizer, text);
    localizer.register(this);
  }
  
  public void execute() {
    localizer.handleAction();
  }
}
