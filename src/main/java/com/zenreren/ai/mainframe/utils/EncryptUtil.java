package com.zenreren.ai.mainframe.utils;

/**
 * The platform's cipher and digests (EncryptCode, DecryptCode, MD5) as the base library has them,
 * with the reversed MD5 under the name this module calls.
 */
public class EncryptUtil extends com.zenreren.cpk12.baselibrary.utils.EncryptUtil {

    /**
     * Returns the base library's reverseMD5 unchanged; only the name is this module's.
     */
    public static String getReverseMD5(String content) {
        return reverseMD5(content);
    }
}
