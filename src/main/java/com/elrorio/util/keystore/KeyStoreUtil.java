/*
 * Static helpers that create an empty in-memory key store and list its aliases, wrapping every
 * checked failure in KeyStoreLoadException. getKeyStore chooses how the instance is obtained from
 * the static useProvider switch and the provider string. loadKeyStore builds on getKeyStore and
 * steps the shared Checks.counter when the switch was on.
 */
package com.elrorio.util.keystore;

import com.elrorio.util.Checks;
import com.elrorio.util.Strings;
import com.elrorio.util.collection.ArrayUtils;
import com.elrorio.util.collection.CollectionUtils;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchProviderException;

public class KeyStoreUtil {

    /**
     * Global switch read on each call; when true, getKeyStore passes the provider string to
     * KeyStore.getInstance as the type and ignores storeType.
     */
    public static boolean useProvider;

    public static KeyStore getKeyStore(String storeType, String provider) throws KeyStoreException, NoSuchProviderException {
        // Selection order: with the switch on, provider is used as the type; otherwise a provider
        // with text picks getInstance(type, provider); otherwise storeType is used, or
        // KeyStore.getDefaultType() when storeType has no text, so (null, null) with the switch
        // off yields a default-type store.
        return useProvider ? KeyStore.getInstance(provider) : Strings.hasText(provider) ? KeyStore.getInstance(storeType, provider) : KeyStore.getInstance(Strings.hasText(storeType) ? storeType : KeyStore.getDefaultType());
    }

    public static KeyStore loadKeyStore(String storeType, String storePassword, String provider) throws KeyStoreLoadException {
        // The switch is read once before loading, so the counter step below follows the value at
        // entry.
        boolean useProvider = KeyStoreUtil.useProvider;
        KeyStore keyStore;
        try {
            keyStore = getKeyStore(storeType, provider);
            // Loading from a null stream initialises an empty store; a null storePassword throws
            // NullPointerException here, which is wrapped like any other failure.
            keyStore.load(null, storePassword.toCharArray());
        } catch (Exception e) {
            throw new KeyStoreLoadException(e);
        }
        if (useProvider) {
            ++Checks.counter;
        }
        return keyStore;
    }

    public static String[] getAliases(KeyStore keyStore) throws KeyStoreLoadException {
        try {
            // An uninitialised store makes aliases() throw KeyStoreException, which is rethrown as
            // KeyStoreLoadException.
            return ArrayUtils.toArray(CollectionUtils.toList(keyStore.aliases()), String.class);
        } catch (Exception e) {
            throw new KeyStoreLoadException(e);
        }
    }

    private KeyStoreUtil() {
    }
}
