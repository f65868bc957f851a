package app.remotefs;

import app.dav.http.chunked.SecureRemoteUrl;
import app.dav.http.chunked.RemoteUrl;
import app.http.chunked.SyntaxException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.commons.httpclient.URIException;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class RemoteFile extends File {
	public static final char SEPARATOR = '/';
	public static final String SEPARATOR_STRING = String.valueOf(SEPARATOR);
	private static final String[] decodedStrings = new String[] { decode("", "\u006b\u000f\u0065\u0010\u0007")
			.intern(), decode("", "\u006b\u000f\u0065\u0010\u0007").intern(), decode(""
					, "\u006b\u000f\u0065\u0010\u0007").intern(), };

	private RemoteUrl location = null;
	private String pathValue = null;

	// Undoes the XOR masking of an encoded literal
	private static String decode(String encoded, String key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
		}
		return new String(chars);
	}

	public RemoteFile(RemoteFile parent, String child) throws SyntaxException {
		this(parent.getAbsolutePath() + SEPARATOR_STRING + child, parent
				.getUser(), parent.getPassword());
	}

	public RemoteFile(String path, String user, String password)
			throws SyntaxException {
		this(new RemoteUrl(user, password, null, -1, path));
	}

	public RemoteFile(URL url, String user, String password)
			throws SyntaxException {
		this((url.getProtocol().equals(decodedStrings[2])) ? new SecureRemoteUrl(user,
				password, url.getHost(), url.getPort(), url.getPath())
				: new RemoteUrl(user, password, url.getHost(), url.getPort(), url
						.getPath()));
	}

	public RemoteFile(String parent, String child, String user, String password)
			throws SyntaxException {
		this(parent + SEPARATOR_STRING + child, user, password);
	}

	public RemoteFile(RemoteUrl url) throws SyntaxException {
		super(url.toUrlString());
		location = url;
	}

	public RemoteFile(String filename) {
		super(filename);
		pathValue = filename;
	}

	private RemoteFileHandle openHandle() {
		try {
			if (location == null) {
				throw new RemoteFileException(decodedStrings[0]);
			}
			return new RemoteFileHandle(location);
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		}
	}

	private void closeHandle(RemoteFileHandle handle) {
		try {
			if (handle != null) {
				handle.close();
			}
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		}
	}

	private File[] toFileArray(List list) {
		File[] retVal = new File[list.size()];
		for (Iterator i = list.iterator(); i.hasNext();) {
			for (int j = 0;; j++) {
				if (j >= retVal.length) {
					break;
				}
				retVal[j] = (RemoteFile) i.next();
			}
		}
		return retVal;
	}

	public String getUser() throws SyntaxException {
		if (pathValue != null) {
			return null;
		}

		return location.getUser();
	}

	public String getPassword() throws SyntaxException {
		if (pathValue != null) {
			return null;
		}

		return location.getPassword();
	}

	public String getName() {
		String path;
		if (pathValue != null) {
			return pathValue;
		} else {
			path = location.getEscapedPath();
		}
		if (path.endsWith("")) {
			path = path.substring(0, path.length() - 1);
		}
		path = URIUtil.getName(path);
		try {
			path = URIUtil.decode(path);
		} catch (URIException ex) {
		}
		return path;
	}

	public String getParent() {
		int endIndex;
		String parent;
		String path;
		if (pathValue != null) {
			return null;
		}
		path = location.getEscapedPath();
		endIndex = path.lastIndexOf(SEPARATOR, path.length() - 2) + 1;
		parent = path.substring(0, endIndex);
		if (parent.length() <= 1) {
			return null;
		}
		try {
			parent = URIUtil.decode(parent);
		} catch (URIException ex) {
		}
		return parent;
	}

	public File getParentFile() {
		String parentPath = getParent();
		if (parentPath == null) {
			return null;
		}
		try {
			return new RemoteFile(location instanceof SecureRemoteUrl
					? new SecureRemoteUrl(getUser(), getPassword(), location.getHost(), location.getPort(), parentPath)
					: new RemoteUrl(getUser(), getPassword(), location.getHost(), location.getPort(), parentPath));
		} catch (URIException ex) {
			throw new RemoteFileException(ex);
		}
	}

	public String getPath() {
		if (pathValue != null) {
			return pathValue;
		}
		try {
			return location.toUrlString();
		} catch (SyntaxException ex) {
			throw new RemoteFileException(ex);
		}
	}
	
	public boolean isAbsolute() {
		return pathValue == null;
	}

	public String getAbsolutePath() {
		return getPath();
	}

	public File getAbsoluteFile() {
		return this;
	}

	public String getCanonicalPath() {
		return getPath();
	}

	public File getCanonicalFile() {
		return this;
	}

	public URL toURL() throws MalformedURLException {
		if (pathValue != null) {
			return null;
		}
		try {
			return new URL(location.toUrlString());
		} catch (SyntaxException ex) {
			throw new MalformedURLException(ex.getMessage());
		}
	}

	public boolean canRead() {
		return true; // Blah lets assume so for now
	}

	public boolean canWrite() {
		RemoteFileHandle handle = null;
		try {
			try {
				handle = openHandle();
				return !handle.isLocked();
			} catch (Exception ex) {
				throw new RemoteFileException(ex);
			}
		} finally {
			closeHandle(handle);
		}
	}

	public boolean exists() {
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			return handle.exists();
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}

	public boolean isDirectory() {
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			return handle.isCollection();
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}

	public boolean isFile() {
		return exists() && !isDirectory();
	}

	public boolean isHidden() {
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			return handle.getIsHidden();
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}

	public long lastModified() {
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			return handle.getLastModified();
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}

	public long length() {
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			return handle.getContentLength();
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}

	public boolean createNewFile() {
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			return handle.putMethod("");
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}

	public boolean delete() {
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			return handle.deleteMethod();
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}

	public void deleteOnExit() {
		throw new RemoteFileException(decodedStrings[1]);
	}

	public String[] list() {
		return list(null);
	}

	public String[] list(FilenameFilter filter) {
		File[] files = listFiles(filter);
		if (files == null) {
			return null;
		}
		String[] retVal = new String[files.length];
		for (int i = 0; i < retVal.length; i++) {
			retVal[i] = files[i].getName();
		}
		return retVal;
	}

	public File[] listFiles() {
		return listFiles((FilenameFilter) null);
	}

	public File[] listFiles(FilenameFilter filter) {
		List list;
		RemoteFileHandle files[];
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			files = handle.listResources();
			
			if (files == null) {
				return null;
			}
			
			list = new ArrayList();
			for (int i = 0; i < files.length; i++) {
				if ((filter == null)
						|| filter.accept(this, files[i].getName())) {
					list.add(new RemoteFile(files[i].getLocation()));
				}
			}
			return toFileArray(list);
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}

	public File[] listFiles(FileFilter filter) {
		List list;
		RemoteFileHandle files[];
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			files = handle.listResources();
			
			if (files == null) {
				return null;
			}

			list = new ArrayList();
			for (int i = 0; i < files.length; i++) {
				File file = new RemoteFile(files[i].getLocation());
				if ((filter == null)
						|| filter.accept(file)) {
					list.add(file);
				}
			}
			return toFileArray(list);
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}

	public boolean mkdir() {
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			return handle.mkcolMethod();
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}

	public boolean mkdirs() {
		return mkdir();
	}

	public boolean renameTo(File dest) {
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			return handle.moveMethod(dest.toURL().getPath());
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}
	
	public boolean setLastModified(long time) {
		throw new RemoteFileException(decodedStrings[1]);
	}

	public boolean setReadOnly() {
		RemoteFileHandle handle = null;
		try {
			handle = openHandle();
			handle.setOverwrite(false);
			return true;
		} catch (Exception ex) {
			throw new RemoteFileException(ex);
		} finally {
			closeHandle(handle);
		}
	}

	public static File[] listRoots() {
		throw new RemoteFileException(decodedStrings[1]);
	}

	public static File createTempFile(String prefix, String suffix, File dir) {
		throw new RemoteFileException(decodedStrings[1]);
	}

	public static File createTempFile(String prefix, String suffix) {
		return createTempFile(prefix, suffix, null);
	}

	public String toString() {
		if (pathValue != null) {
			return pathValue;
		}
		return location.toString();
	}

	public int compareTo(File pathname) {
		if (pathname instanceof RemoteFile) {
			return getPath().compareTo(((RemoteFile) pathname).getPath());
		}
		return -1;
	}

	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj instanceof RemoteFile) {
			return ((RemoteFile) obj).getPath().equals(getPath());
		} else {
			return false;
		}
	}

	public int hashCode() {
		return getPath().hashCode();
	}
}
