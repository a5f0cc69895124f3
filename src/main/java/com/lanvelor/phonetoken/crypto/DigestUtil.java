/*
 * Hashes a string with SHA-1 and hands the bytes to CodecUtils.toHex; both checked exceptions
 * become IllegalStateException.
 */
package com.lanvelor.phonetoken.crypto;

import com.lanvelor.phonetoken.util.CodecUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    /**
     * SHA-1 of the UTF-8 bytes, as 40 hex characters.
     */
    static public String digest(String input) {
        try {
            // Encoding as UTF-8 makes the digest independent of the platform's default charset; a
            // null input throws NullPointerException here.
            return CodecUtils.toHex(MessageDigest.getInstance("SHA-1").digest(input.getBytes("UTF-8")));
        } catch (NoSuchAlgorithmException e) {
            // every Java platform provides SHA-1
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            // every Java platform provides UTF-8
            throw new IllegalStateException(e);
        }
    }
}
