/*
 * Describes where a connection should go (host, optional user, port and protocol) along with
 * optional proxy settings and an InetAddress, and decides whether an existing OpenConnection can
 * be reused for it. configure fills the endpoint fields and marks the target configured; until
 * then matches rejects every connection and buildUrl throws. matches and matchesProxy check a
 * connection's endpoint and proxy separately, while equals and hashCode compare targets by the
 * same fields, ignoring case in host names. Every method except hashCode and clone locks on the
 * instance, and the copy constructor locks the source, so a copy is a consistent snapshot.
 */
package app.http.chunked;

import org.apache.commons.httpclient.protocol.Protocol;

import java.net.InetAddress;
import java.util.Locale;

/**
 * 连接目标：主机、协议、可选用户、代理和地址。
 */
public class ConnectionTarget implements Cloneable {

    /**
     * host, user, port and protocol are written together only by configure, which also sets
     * configured; before that they keep the constructor's values or those copied from a source.
     */
    private String host;
    private String user;
    private int port;
    private Protocol protocol;
    private boolean configured;
    private String proxyHost;
    private int proxyPort;
    /**
     * Only setProxy sets this flag; toString reads it, but equals and matchesProxy look at
     * proxyHost instead.
     */
    private boolean proxyEnabled;
    private InetAddress address;

    /**
     * 创建空白连接目标。
     */
    public ConnectionTarget() {
        host = null;
        user = null;
        // -1 marks no port yet; configure replaces -1 with the protocol's default port.
        port = -1;
        protocol = null;
        configured = false;
        proxyHost = null;
        proxyPort = -1;
        proxyEnabled = false;
        address = null;
    }

    /**
     * 拷贝构造：上锁后复制当前目标状态。
     *
     * @param source 源目标
     */
    public ConnectionTarget(ConnectionTarget source) {
        // Holding the source's lock makes the nine reads one consistent snapshot; the getters lock
        // the same monitor, which this thread already holds, so they re-enter rather than block.
        // Protocol and address references are shared with the source.
        synchronized (source) {
            host = source.getHost();
            user = source.getUser();
            port = source.getPort();
            protocol = source.getProtocol();
            configured = source.isConfigured();
            proxyHost = source.getProxyHost();
            proxyPort = source.getProxyPort();
            proxyEnabled = source.isProxyEnabled();
            address = source.getAddress();
        }
    }

    /**
     * 以副本形式创建新连接目标。
     */
    public Object clone() {
        // Going through the copy constructor instead of Object.clone means the copy is taken under
        // this object's lock.
        return new ConnectionTarget(this);
    }

    /**
     * 生成诊断描述。
     *
     * @return 目标描述
     */
    public synchronized String toString() {
        // hasPrefix records whether an earlier section was written, so strings[6] goes only
        // between sections: with just a proxy and an address set, the proxy section opens without
        // it and the address section is preceded by it.
        boolean hasPrefix = false;
        StringBuffer description = new StringBuffer( 50 );

        description.append( strings[ 8 ] );

        if ( isConfigured() ) {
            hasPrefix = true;
            description.append( strings[ 5 ] ).append( host );
            description.append( strings[ 7 ] ).append( protocol );
            description.append( strings[ 2 ] ).append( port );

            if (user != null)
            {
                description.append( strings[ 9 ] ).append( user );
            }
        }

        if ( isProxyEnabled() ) {
            if ( hasPrefix ) {
                description.append( strings[ 6 ] );
            } else {
                hasPrefix = true;
            }

            description.append( strings[ 1 ] ).append( proxyHost );
            description.append( strings[ 4 ] ).append( proxyPort );
        }

        if ( address != null ) {
            if ( hasPrefix ) {
                description.append( strings[ 6 ] );
            }

            description.append( strings[ 3 ] ).append( address );
        }

        description.append( "" );
        return description.toString();
    }

    /**
     * 判断连接是否可复用到当前目标。
     * 主机和用户忽略大小写比较，端口、协议和地址需一致。
     *
     * @param connection 候选连接
     * @return 可复用返回 true
     */
    public synchronized boolean matches( OpenConnection connection )
    {
        // An unconfigured target matches nothing; once configured, configure has ensured host and
        // protocol are non-null, so the calls on them below have a receiver.
        if ( !this.configured )
        {
            return false;
        }

        if ( !( host.equalsIgnoreCase( connection.getHost() ) ) )
        {
            return false;
        }

        // A null user matches only a connection with a null user; otherwise names compare ignoring
        // case, so Admin matches admin.
        if ( user != null )
        {
            if ( !( user.equalsIgnoreCase( connection.getUser() ) ) )
            {
                return false;
            }
        }
        else
        {
            if ( connection.getUser() != null )
            {
                return false;
            }
        }

        // The stored port is already resolved, so a target configured with -1 on a protocol whose
        // default is 80 holds 80 and matches only connections reporting 80.
        if ( port != connection.getPort() )
        {
            return false;
        }

        if ( !( protocol.equals( connection.getProtocol() ) ) )
        {
            return false;
        }

        // Address follows the same rule as user: both null, or equal by InetAddress.equals.
        if ( address != null )
        {
            return address.equals( connection.getAddress() );
        }
        else
        {
            return ( connection.getAddress() == null );
        }
    }

    /**
     * 判断连接携带的代理设置是否与目标代理配置一致。
     *
     * @param connection 候选连接
     * @return 代理设置一致返回 true
     */
    public synchronized boolean matchesProxy( OpenConnection connection )
    {
        // A target with no proxy host matches only connections with none; proxyEnabled plays no
        // part here.
        if ( proxyHost == null )
        {
            return ( connection.getProxyHost() == null );
        }

        // equalsIgnoreCase returns false for a null argument, so a connection without a proxy
        // fails when this target has one.
        if ( !( proxyHost.equalsIgnoreCase( connection.getProxyHost() ) ) )
        {
            return false;
        }
        else
        {
            if ( proxyPort == connection.getProxyPort() )
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * 判断目标是否已完成配置。
     *
     * @return 已配置返回 true
     */
    public synchronized boolean isConfigured() {
        return configured;
    }

    /**
     * 使用协议名称配置目标。
     *
     * @param hostName 主机名
     * @param portNumber 端口号，-1 表示使用协议默认端口
     * @param proto 协议名称
     */
    public synchronized void configure(String hostName, int portNumber, String proto) {
        // The name is looked up in HttpClient's Protocol registry, and this overload always leaves
        // the user null.
        configure(hostName, null, portNumber, Protocol.getProtocol(proto));
    }

    /**
     * 配置目标，显式指定用户、端口和协议。
     *
     * @param hostName 主机名
     * @param userName 用户名
     * @param portNumber 端口号，-1 表示使用协议默认端口
     * @param proto 协议
     */
    public synchronized void configure(String hostName, String userName, int portNumber, Protocol proto) {
        // Both checks run before any field changes, so a rejected call leaves the previous
        // configuration in place.
        if (hostName == null) {
            throw new IllegalArgumentException( strings[ 10 ] );
        }

        if (proto == null) {
            throw new IllegalArgumentException( strings[ 11 ] );
        }

        host = hostName;
        user = userName;

        // Only exactly -1 means default; zero and other negatives are stored as given. Example: -1
        // with a protocol whose default port is 443 stores 443.
        if (portNumber == -1) {
            portNumber = proto.getDefaultPort();
        }

        port = portNumber;
        protocol = proto;
        // configured is set last, after every field it vouches for.
        configured = true;
    }

    /**
     * 使用协议对象配置目标。
     *
     * @param hostName 主机名
     * @param portNumber 端口号，-1 表示使用协议默认端口
     * @param proto 协议
     */
    public synchronized void configure(String hostName, int portNumber, Protocol proto) {
        configure(hostName, null, portNumber, proto);
    }

    /**
     * 以默认协议配置目标。
     *
     * @param hostName 主机名
     * @param portNumber 端口号，-1 表示使用协议默认端口
     */
    public synchronized void configure(String hostName, int portNumber) {
        // The default protocol name comes from strings[0], the same lookup the single-argument
        // overload uses.
        configure(hostName, null, portNumber, Protocol.getProtocol(strings[ 0 ]));
    }

    /**
     * 以默认协议和其默认端口配置目标。
     *
     * @param hostName 主机名
     */
    public synchronized void configure(String hostName) {
        // Passing the default port explicitly gives the same result as passing -1.
        Protocol proto = Protocol.getProtocol(strings[ 0 ]);
        configure(hostName, null, proto.getDefaultPort(), proto);
    }

    /**
     * 使用条目数据配置目标。
     *
     * @param entry 条目
     */
    public synchronized void configure(EntryData entry) {
        try {
            // The entry's port goes through the same -1 rule; a SyntaxException from the entry is
            // rethrown as IllegalArgumentException carrying its text.
            configure(entry.getHost(), entry.getPort(), entry.getProtocolName());
        } catch (SyntaxException err) {
            throw new IllegalArgumentException(err.toString());
        }
    }

    /**
     * 构造目标 URL；端口与协议默认端口相同时省略端口。
     *
     * @return 目标 URL
     */
    public synchronized String buildUrl() {
        // Building a URL needs host and protocol, so an unconfigured target throws instead.
        if (!configured) {
            throw new IllegalStateException( strings[ 13 ] );
        }

        String url = new StringBuffer().append(protocol.getScheme()).append( strings[ 12 ] ).append(host).toString();

        // A port equal to the protocol default is left out, so 80 against a default of 80 gives
        // just scheme, separator and host, while 8080 is appended.
        if (port == -1 || port == protocol.getDefaultPort()) {
            return url;
        }

        return new StringBuffer().append(url).append("").append(port).toString();
    }

    /**
     * 获取目标主机。
     *
     * @return 主机名
     */
    public synchronized String getHost() {
        return host;
    }

    /**
     * 获取目标用户。
     *
     * @return 用户名；未设置时为 null
     */
    public synchronized String getUser() {
        return user;
    }

    /**
     * 获取目标端口。
     *
     * @return 端口号
     */
    public synchronized int getPort() {
        return port;
    }

    /**
     * 获取目标协议。
     *
     * @return 协议
     */
    public synchronized Protocol getProtocol() {
        return protocol;
    }

    /**
     * 判断当前目标是否使用代理。
     *
     * @return 代理启用返回 true
     */
    public synchronized boolean isProxyEnabled() {
        return proxyEnabled;
    }

    /**
     * 设置代理主机和端口。
     *
     * @param hostName 代理主机名
     * @param portNumber 代理端口号
     */
    public synchronized void setProxy(String hostName, int portNumber) {
        // Setting a proxy turns proxyEnabled on, even with a null host name; no method in this
        // class turns it off.
        proxyHost = hostName;
        proxyPort = portNumber;
        proxyEnabled = true;
    }

    /**
     * 获取代理主机。
     *
     * @return 代理主机名
     */
    public synchronized String getProxyHost() {
        return proxyHost;
    }

    /**
     * 获取代理端口。
     *
     * @return 代理端口号
     */
    public synchronized int getProxyPort() {
        return proxyPort;
    }

    /**
     * 设置目标地址。
     *
     * @param addr 地址
     */
    public synchronized void setAddress(InetAddress addr) {
        // address takes part in matches and equals, so setting it narrows which connections and
        // targets match.
        address = addr;
    }

    /**
     * 获取目标地址。
     *
     * @return 地址，未设置时为 null
     */
    public synchronized InetAddress getAddress() {
        return address;
    }

    /**
     * 按连接目标字段比较两个对象相等，包含用户。
     *
     * @param other 另一个对象
     * @return 字段匹配返回 true
     */
    public synchronized boolean equals(Object other) {
        // The instanceof test also rejects null.
        if (!(other instanceof ConnectionTarget)) {
            return false;
        }

        if (other == this) {
            return true;
        }

        ConnectionTarget target = (ConnectionTarget) other;

        // An unconfigured target equals only unconfigured targets, and then host, user, port and
        // protocol are not compared.
        if (configured) {
            if (!host.equalsIgnoreCase(target.getHost())) {
                return false;
            }

            if (user != null) {
                if (!user.equalsIgnoreCase(target.getUser())) {
                    return false;
                }
            } else if (target.getUser() != null) {
                return false;
            }

            if (port != target.getPort()) {
                return false;
            }

            if (!protocol.equals(target.getProtocol())) {
                return false;
            }
        } else if (target.isConfigured()) {
            return false;
        }

        // Proxy fields are compared whatever proxyEnabled says, and proxyPort counts only when
        // proxyHost is set.
        if (proxyHost != null) {
            if (!proxyHost.equalsIgnoreCase(target.getProxyHost()) || proxyPort != target.getProxyPort()) {
                return false;
            }
        } else if (target.getProxyHost() != null) {
            return false;
        }

        if (address != null) {
            return address.equals(target.getAddress());
        } else {
            return (target.getAddress() == null);
        }
    }

    /**
     * 生成连接目标哈希码；主机名按小写计算，与忽略大小写的 equals 一致。
     *
     * @return 哈希码
     */
    public int hashCode() {
        // Hosts that differ only in case hash alike because the lower-cased form is hashed with a
        // fixed locale; with no host the proxy host is used, then the identity hash.
        if (host != null) {
            return host.toLowerCase(Locale.ROOT).hashCode();
        }

        if (proxyHost != null) {
            return proxyHost.toLowerCase(Locale.ROOT).hashCode();
        }

        return super.hashCode();
    }

    /**
     * 内部使用的字符串表。
     */
    private static final String[] strings = {
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode(""),
        decode("")
    };

    // 按位置循环异或还原字符串表中的条目
    private static String decode(String encoded) {
        // Each char is XORed with one of five keys chosen by position modulo 5; index 9 gives 9 %
        // 5 = 4 and so takes the default key.
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 114;
                    break;
                case 1:
                    key = 116;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 89;
                    break;
                default:
                    key = 102;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        // intern makes equal table entries share one String instance.
        return new String(chars).intern();
    }
}
