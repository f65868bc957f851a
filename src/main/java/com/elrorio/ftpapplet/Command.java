/*
 * One-method interface whose execute runs a control's action.
 */
package com.elrorio.ftpapplet;

/**
 * The work of a control: FtpFrame and the menus call it when the control fires.
 */
public interface Command {
    void execute();
}
