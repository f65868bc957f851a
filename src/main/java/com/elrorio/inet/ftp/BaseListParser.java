/*
 * Serves as the base for listing parsers, whose subclasses supply parse and isUsable. A subclass's
 * parse can call checkUsable, which goes through Checks.checkState with UNUSABLE_MESSAGE when
 * isUsable returns false. It can also call check, which throws an FtpException whose message is
 * the listing text itself.
 */
package com.elrorio.inet.ftp;

import com.elrorio.util.Checks;

public abstract class BaseListParser {

    private static final String UNUSABLE_MESSAGE = xorDecode("");

    public abstract void parse(ListingInput dataIn) throws FtpException;

    public abstract boolean isUsable();

    // rejects listing data that starts with either of the two markers
    protected void check(String listData) throws FtpException {
        // When DebugFlags.enabled is set, the second startsWith test is skipped.
        boolean cond = DebugFlags.enabled;
        boolean error = listData.startsWith("");
        if (!cond && !error) {
            error = listData.startsWith("");
        }
        if (error) {
            throw new FtpException(listData);
        }
    }

    protected void checkUsable() {
        Checks.checkState(isUsable(), UNUSABLE_MESSAGE);
    }

    /**
     * XORs each character with a five-character key that repeats every five positions, then
     * interns the result.
     */
    private static String xorDecode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] ^= "}](h^".charAt(i % 5);
        }
        return new String(chars).intern();
    }
}
