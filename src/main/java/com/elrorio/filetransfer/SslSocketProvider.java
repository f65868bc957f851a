/*
 * Supplies SSL sockets to commons-httpclient, building each socket from a new SSLContext with the
 * key and trust managers that were last set. onOpen and onClose put this factory into httpclient's
 * global Protocol registry for the scheme in lookupStrings[1] and take it out again, restoring the
 * registration that was there before. The static block fills lookupStrings once, and it supplies
 * both that scheme name and the SSLContext protocol name.
 */
package com.elrorio.filetransfer;

import com.elrorio.util.IoUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.httpclient.protocol.Protocol;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

public class SslSocketProvider implements SecureProtocolSocketFactory
{
	/**
	 * null makes SSLContext.init search the installed providers for a default key manager factory.
	 */
	private KeyManager[] keyManagers;
	// null selects the platform's default trust managers
	private TrustManager[] trustManagers = null;
	/**
	 * The registration that held the scheme before this factory first took it, or null if there
	 * was none.
	 */
	private Protocol previousProtocol;
	/**
	 * True from register until unregister. It stops repeated opens from overwriting
	 * previousProtocol with this factory's own registration.
	 */
	private boolean registered;
	private static final String[] lookupStrings;

	/**
	 * Each of the two entries is built by XOR-ing every character with one of five key values,
	 * picked by the character's position modulo 5, and the result is interned.
	 */
	static
	{
		String[] out = new String[2];
		char[] in;
		char c;
		int i, j;
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++)
		{
			c = in[i];
			switch (i % 5)
			{
			case 0:
			c = (char) (c ^ 0x0d);
			break;
			case 1:
			c = (char) (c ^ 0x31);
			break;
			case 2:
			c = (char) (c ^ 0x3a);
			break;
			case 3:
			c = (char) (c ^ 0x37);
			break;
			default:
			c = (char) (c ^ 0x09);
			break;
			}
			in[i] = c;
		}
		out[0] = new String(in).intern();
		in = "".toCharArray();
		for (i = 0, j = in.length; i < j; i++)
		{
			c = in[i];
			switch (i % 5)
			{
			case 0:
			c = (char) (c ^ 0x0d);
			break;
			case 1:
			c = (char) (c ^ 0x31);
			break;
			case 2:
			c = (char) (c ^ 0x3a);
			break;
			case 3:
			c = (char) (c ^ 0x37);
			break;
			default:
			c = (char) (c ^ 0x09);
			break;
			}
			in[i] = c;
		}
		out[1] = new String(in).intern();
		lookupStrings = out;
	}

	public SslSocketProvider()
	{
	}

	public Socket createSocket(Socket socket, String hostname, int port, boolean autoClose) throws IOException
	{
		// A new socket factory is made on each call, so managers set after construction apply to
		// the next socket.
		return createSocketFactory().createSocket(socket, hostname, port, autoClose);
	}

	public Socket createSocket(String hostname, int port, InetAddress locAddress, int localPort) throws IOException
	{
		return createSocketFactory().createSocket(hostname, port, locAddress, localPort);
	}

	public Socket createSocket(String hostname, int port) throws IOException
	{
		return createSocketFactory().createSocket(hostname, port);
	}

	/**
	 * A null keyStore resets the key managers to null, which sends SSLContext.init back to its
	 * default lookup. Otherwise the keyPassword is passed straight to the factory.
	 */
	public void initKeyManagers(KeyStore keyStore, char[] keyPassword) throws Exception
	{
		if (keyStore != null)
		{
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keyStore, keyPassword);
			keyManagers = factory.getKeyManagers();
		}
		else
		{
			keyManagers = null;
		}
	}

	/**
	 * Same pattern for trust. A null keyStore restores the default trust managers; otherwise the
	 * store's certificates are what the trust managers check against.
	 */
	public void initTrustManagers(KeyStore keyStore) throws Exception
	{
		if (keyStore != null)
		{
			TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			factory.init(keyStore);
			trustManagers = factory.getTrustManagers();
		}
		else
		{
			trustManagers = null;
		}
	}

	public void onOpen(String url)
	{
		// Only URLs that start with the scheme name trigger registration. A null url throws
		// NullPointerException.
		if (url.startsWith(lookupStrings[1]))
		{
			register();
		}
	}

	public void onClose(String url)
	{
		// If nothing was registered before this factory, there is nothing to restore, so this
		// factory stays registered.
		if (url.startsWith(lookupStrings[1]) && previousProtocol != null)
		{
			unregister();
		}
	}

	// remembers the previously registered protocol, unless this factory holds its place already, and registers this factory in its place
	private void register()
	{
		if (!registered)
		{
			try
			{
				previousProtocol = Protocol.getProtocol(lookupStrings[1]);
			}
			catch (IllegalStateException unregistered)
			{
				previousProtocol = null;
			}
		}
		registered = true;
		// 443 is the port httpclient uses for this scheme when a URL gives none.
		Protocol protocol = new Protocol(lookupStrings[1], this, 443);
		Protocol.registerProtocol(lookupStrings[1], protocol);
	}

	private void unregister()
	{
		Protocol.registerProtocol(lookupStrings[1], previousProtocol);
		registered = false;
	}

	private SSLSocketFactory createSocketFactory() throws IOException
	{
		try
		{
			// Any failure here, such as an unknown protocol name or a failing init, is rethrown as
			// an IOException through IoUtils.toIOException.
			SSLContext sc = SSLContext.getInstance(lookupStrings[0]);
			sc.init(keyManagers, trustManagers, null);
			return sc.getSocketFactory();
		}
		catch (Exception exception)
		{
			throw IoUtils.toIOException(exception);
		}
	}
}
