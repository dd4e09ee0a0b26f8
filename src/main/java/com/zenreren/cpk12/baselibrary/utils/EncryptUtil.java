package com.zenreren.cpk12.baselibrary.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The platform's signing and encryption: MD5 digests (plain and reversed) for passwords and
 * secret codes, and a keyed cipher (XOR with the MD5 of the key, as Base64) for the values that
 * the servers send or take encrypted.
 */
public class EncryptUtil {
    private static final String PARAM_KEY = "LgMgr_Param";
    private static final String ID_KEY = "TeachPlanID";

    /**
     * Lower-case hex MD5 of the UTF-8 bytes.
     */
    public static String MD5(String content) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(content.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The MD5 of the content, read backwards.
     */
    public static String reverseMD5(String content) {
        return new StringBuilder(MD5(content)).reverse().toString();
    }

    public static String EncryptCode(String key, String content) {
        byte[] data = xor(key, content.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String DecryptCode(String key, String content) {
        byte[] data = xor(key, Base64.decode(content.trim(), Base64.NO_WRAP));
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Decrypts a parameter that the login manager's servers send encrypted (a school's address).
     */
    public static String LgMgr_ParamDecrypt(String content) {
        return DecryptCode(PARAM_KEY, content);
    }

    /**
     * An id encrypted for a web address (a shared plan's link): the keyed cipher as URL-safe
     * Base64, without padding.
     */
    public static String idToEncrypt(String id) {
        byte[] data = xor(ID_KEY, id.getBytes(StandardCharsets.UTF_8));
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    private static byte[] xor(String key, byte[] data) {
        byte[] k = MD5(key).getBytes(StandardCharsets.US_ASCII);
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ k[i % k.length]);
        }
        return out;
    }
}
