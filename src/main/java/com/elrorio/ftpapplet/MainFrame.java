package com.elrorio.ftpapplet;

import javax.swing.JFrame;

/** The owner window of LaunchThread's message. */
public class MainFrame extends JFrame {
}
