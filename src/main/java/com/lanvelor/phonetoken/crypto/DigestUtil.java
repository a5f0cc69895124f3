package com.lanvelor.phonetoken.crypto;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DigestUtil {
    /**
     * SHA-1 of the UTF-8 bytes, as 40 lower-case hex characters.
     */
    static public String digest(String input) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-1").digest(input.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (int i = 0; i < hash.length; i++) {
                hex.append(String.format("%02x", hash[i] & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // every Java platform provides SHA-1
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            // every Java platform provides UTF-8
            throw new IllegalStateException(e);
        }
    }
}
