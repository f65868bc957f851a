/*
 * CipherFactory asks createKey for the transformation's algorithm name and asks createIv for the
 * cipher's block size.
 */
package com.elrorio.inet.ssh.util.keyreader;

import java.security.Key;

/** Makes the key and IV that unlock a private-key record from its passphrase. */
public interface IKeyFactory {

    String getPassphrase();

    Key createKey(String algorithm, int keyLength);

    byte[] createIv(int length);
}
