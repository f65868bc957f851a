/*
 * A node of the sites tree carrying a site's name, host and login fields, which subclasses fill
 * through the protected fields. The password is kept encrypted and decrypted by the shared
 * CipherHelper on every getPassword call; toString returns the name, which the tree shows.
 */
package com.elrorio.ftpapplet;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the sites tree; as the session, it also holds the login of its site.
 */
public class FileTreeNode extends DefaultMutableTreeNode {

    protected String name, host, username, account, password;
    protected boolean readOnly, restricted;
    static final CipherHelper cipher = new CipherHelper();

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public boolean isReadOnly() { return readOnly; }
    public boolean isRestricted() { return restricted; }
    public String getHost() { return host; }
    public String getUsername() { return username; }
    public String getAccount() { return account; }
    public String getPassword() { return cipher.decrypt(password); }
    public String toString() { return name; }
}
