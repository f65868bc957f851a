/*
 * Unchecked exception that carries a message for a failed or refused remote file operation.
 */
package app.remotefs;

public class RemoteFileException extends RuntimeException {
	public final static String PRIMARY_TEXT = decode(""
			, "\u005b\u006b\u0032\u002e\u0072").intern();
	public final static String SECONDARY_TEXT = decode(""
			, "\u005b\u006b\u0032\u002e\u0072").intern();

	// Undoes the XOR masking of an encoded literal
	private static String decode(String encoded, String key) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key.charAt(i % key.length()));
		}
		return new String(chars);
	}

	/**
	 * Only the wrapped exception's message is copied, so the cause itself is not kept, and a null
	 * message stays null.
	 */
	public RemoteFileException(Exception e) {
		super(e.getMessage());
	}

	public RemoteFileException(String message) {
		super(message);
	}
}
