/*
 * Saved site settings as a node of the sites tree. The host, login name, account and password live
 * in the inherited FileTreeNode fields host, username, account and password, and every other
 * setting lives here. String fields start empty rather than null, so isSameAs can call equals on
 * them straight away. The copy constructor and isSameAs cover the same seven values, so a copy
 * taken before editing compares equal until one of those values changes.
 */
package com.elrorio.ftpapplet;

/**
 * A saved site: a node of the sites tree whose name, host, login and password
 * are the FileTreeNode's, so that the chosen site is also the session.
 */
public class ConnectionSettings extends FileTreeNode {

    /**
     * Each of these strings starts as "" and only changes through its setter; none is part of
     * isSameAs.
     */
    private String certificatePath = "", proxyHost = "", protocol = "", keyPath = "", keyFile = "",
            keyPassphrase = "", authMethod = "", proxyUser = "", proxyPassword = "", directory = "";
    /**
     * Both ports start at 0 until set.
     */
    private int port, userPort;
    private boolean passive, anonymous, active, useKey, keyAuth, secure, securityEnabled;
    /**
     * certificateInfo starts null, unlike the string fields.
     */
    private CertificateInfo certificateInfo;

    public ConnectionSettings() {
        // The chained assignment gives all five inherited strings the same empty value, so a new
        // site can be compared without null checks.
        name = host = username = account = password = "";
    }

    /** A copy of what isSameAs compares. */
    public ConnectionSettings(ConnectionSettings site) {
        // this() runs first, so everything not copied below keeps its default; certificate, proxy,
        // key and directory settings are not carried over.
        this();
        host = site.host;
        port = site.port;
        username = site.username;
        // The stored password is copied directly, not through setPassword, so it is not passed
        // through cipher.encrypt a second time.
        password = site.password;
        protocol = site.protocol;
        passive = site.passive;
        anonymous = site.anonymous;
    }

    /**
     * True only when all seven values match. A null host, username, password or protocol on this
     * site throws NullPointerException, while a null value on the argument just gives false.
     */
    public boolean isSameAs(ConnectionSettings site) {
        return host.equals(site.host) && port == site.port && username.equals(site.username)
                && password.equals(site.password) && protocol.equals(site.protocol)
                && passive == site.passive && anonymous == site.anonymous;
    }

    public void setHost(String host) { this.host = host; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    /**
     * The login name is kept in the inherited username field, while getUser and setUser work on
     * account.
     */
    public String getLoginName() { return username; }
    public void setLoginName(String loginName) { username = loginName; }
    /**
     * The field keeps what cipher.encrypt returns, so isSameAs and the copy constructor work on
     * that stored form.
     */
    public void setPassword(String password) { this.password = cipher.encrypt(password); }
    public String getUser() { return account; }
    public void setUser(String user) { account = user; }
    public int getUserPort() { return userPort; }
    public void setUserPort(int userPort) { this.userPort = userPort; }
    public String getCertificatePath() { return certificatePath; }
    public void setCertificatePath(String path) { certificatePath = path; }
    public String getProxyHost() { return proxyHost; }
    public void setProxyHost(String proxyHost) { this.proxyHost = proxyHost; }
    public String getProtocol() { return protocol; }
    public void setProtocol(String protocol) { this.protocol = protocol; }
    public String getKeyPath() { return keyPath; }
    public void setKeyPath(String keyPath) { this.keyPath = keyPath; }
    public String getKeyFile() { return keyFile; }
    public void setKeyFile(String keyFile) { this.keyFile = keyFile; }
    public String getKeyPassphrase() { return keyPassphrase; }
    public void setKeyPassphrase(String passphrase) { keyPassphrase = passphrase; }
    public String getAuthMethod() { return authMethod; }
    public void setAuthMethod(String method) { authMethod = method; }
    public String getProxyUser() { return proxyUser; }
    public void setProxyUser(String proxyUser) { this.proxyUser = proxyUser; }
    public String getProxyPassword() { return proxyPassword; }
    public void setProxyPassword(String proxyPassword) { this.proxyPassword = proxyPassword; }
    public String getDirectory() { return directory; }
    public void setDirectory(String directory) { this.directory = directory; }
    public boolean isPassive() { return passive; }
    public void setPassive(boolean passive) { this.passive = passive; }
    public boolean isAnonymous() { return anonymous; }
    public void setAnonymous(boolean anonymous) { this.anonymous = anonymous; }
    /** Whether the proxy login of the auth combo is used. */
    public boolean hasAuth() { return active; }
    /**
     * setActive is the setter behind hasAuth; the two names differ but share the active field.
     */
    public void setActive(boolean active) { this.active = active; }
    /**
     * isKeyEnabled reads useKey, which setUseKey sets; keyAuth is a separate flag with its own
     * pair.
     */
    public boolean isKeyEnabled() { return useKey; }
    public void setUseKey(boolean useKey) { this.useKey = useKey; }
    public boolean isKeyAuth() { return keyAuth; }
    public void setKeyAuth(boolean keyAuth) { this.keyAuth = keyAuth; }
    public boolean isSecure() { return secure; }
    public void setSecure(boolean secure) { this.secure = secure; }
    public void setSecurityEnabled(boolean enabled) { securityEnabled = enabled; }
    public CertificateInfo getCertificateInfo() { return certificateInfo; }
    public void setCertificateInfo(CertificateInfo info) { certificateInfo = info; }
}
