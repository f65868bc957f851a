/*
 * A text field that holds a local or remote path. Pressing Enter fires the given listener, and
 * execute hands the text to the Localizer, either as a local File or as a remote path string,
 * depending on the remote flag. Remote fields, and every field while altFlow is set, register with
 * the Localizer as remote; the rest use plain registration. Gaining focus selects the whole text
 * so it can be replaced quickly, and losing focus clears the selection.
 */
package com.elrorio.ftpapplet;

import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;

import javax.swing.JTextField;

public class PathField extends JTextField
    implements Command, FocusListener
{
    protected Localizer localizer;
    /**
     * Set at construction; it decides both the registration made in the constructor and which path
     * change execute asks for.
     */
    private boolean remote;

    public PathField(Localizer localizer, ActionListener listener, boolean remote)
    {
        super(20);
        boolean flag1 = Localizer.altFlow;
        this.localizer = localizer;
        this.remote = remote;
        addActionListener(listener);
        addFocusListener(this);
        if(remote || flag1)
            localizer.registerRemote(this);
        else
            localizer.register(this);
        setBackground(localizer.getFieldBackground());
        setForeground(localizer.getFieldForeground());
    }

    /**
     * Works like the other constructor, but takes a chosen column width instead of 20.
     */
    public PathField(Localizer localizer, ActionListener listener, int columns, boolean remote)
    {
        super(columns);
        boolean flag1 = Localizer.altFlow;
        this.localizer = localizer;
        this.remote = remote;
        addActionListener(listener);
        addFocusListener(this);
        if(remote || flag1)
            localizer.registerRemote(this);
        else
            localizer.register(this);
        setBackground(localizer.getFieldBackground());
        setForeground(localizer.getFieldForeground());
    }

    public void execute()
    {
        boolean flag = Localizer.altFlow;
        if(!remote && !flag)
        {
            // A local path is passed on as a File built from the raw text.
            File file = new File(getText());
            localizer.changeLocalPath(file);
        } else
        {
            localizer.changeRemotePath(getText());
        }
    }

    public void focusGained(FocusEvent focusevent)
    {
        selectAll();
    }

    public void focusLost(FocusEvent focusevent)
    {
        // select(0, 0) collapses the selection to an empty range at the start of the text.
        select(0, 0);
    }

    public boolean isRemote()
    {
        return remote;
    }
}
