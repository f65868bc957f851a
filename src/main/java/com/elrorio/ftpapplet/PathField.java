package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.JTextField;

public class PathField extends JTextField
    implements Command, FocusListener
{
    protected Localizer settings;
    private boolean remote;

    public PathField(Localizer localizer, ActionListener actionlistener, boolean flag)
    {
        super(20);
        boolean flag1 = Localizer.altFlow;
        settings = localizer;
        remote = flag;
        addActionListener(actionlistener);
        addFocusListener(this);
        if(flag || flag1)
            settings.registerRemote(this);
        else
            settings.register(this);
        setBackground(localizer.getFieldBackground());
        setForeground(localizer.getFieldForeground());
    }

    public PathField(Localizer localizer, ActionListener actionlistener, int i, boolean flag)
    {
        super(i);
        boolean flag1 = Localizer.altFlow;
        settings = localizer;
        remote = flag;
        addActionListener(actionlistener);
        addFocusListener(this);
        if(flag || flag1)
            settings.registerRemote(this);
        else
            settings.register(this);
        setBackground(localizer.getFieldBackground());
        setForeground(localizer.getFieldForeground());
    }

    public void execute()
    {
        boolean flag = Localizer.altFlow;
        if(!remote && !flag)
        {
            File file = new File(getText());
            settings.changeLocalPath(file);
        } else
        {
            settings.changeRemotePath(getText());
        }
    }

    public void focusGained(FocusEvent focusevent)
    {
        selectAll();
    }

    public void focusLost(FocusEvent focusevent)
    {
        select(0, 0);
    }

    public boolean isRemote()
    {
        return remote;
    }
}
