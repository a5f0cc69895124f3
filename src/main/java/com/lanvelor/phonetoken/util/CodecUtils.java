package com.lanvelor.phonetoken.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

public class CodecUtils {
    @SuppressLint("DefaultLocale")
	public static String toHex(byte[] decoded) {
        StringBuilder hs = new StringBuilder();
        int i = 0;
        // A null array gives an empty string instead of throwing.
        while (decoded != null && i < decoded.length) {
            // Masking with 255 maps negative bytes into 0–255, so -1 becomes "ff" and then "FF"
            // after upper-casing.
            String stmp = Integer.toHexString(decoded[i] & 255);
            if (stmp.length() == 1) {
                hs.append('0');
            }
            hs.append(stmp);
            i++;
        }
        return hs.toString().toUpperCase();
    }

    public static byte[] fromHex(byte[] bytes) {
        // Each output byte needs exactly two hex characters, so an odd length is rejected before
        // any parsing.
        if (bytes.length % 2 != 0)
            throw new IllegalArgumentException();
        int i = 0;
        byte[] tmpBuff = new byte[(bytes.length / 2)];
        while (i < bytes.length) {
            tmpBuff[i / 2] = (byte) Integer.parseInt(new String(bytes, i, 2), 16);
            i += 2;
        }
        return tmpBuff;
    }

    public static String obfuscateString(String s) {
        String result = "";
        if (s == null) {
            return result;
        }
        // Both conversions use the platform default charset, so the decode side must run with the
        // same charset.
        result = TextUtils.getReverse(toHex(s.getBytes()), 0, toHex(s.getBytes()).length()) + result;
        if (result.length() <= 1) {
            return result;
        }
        return result.substring(1, result.length()) + result.charAt(0);
    }

    public static String deobfuscateString(String s) {
        String deobfuscatedString = "";
        if (s == null) {
            return deobfuscatedString;
        }
        if (s.length() > 1) {
            s = String.valueOf(s.charAt(s.length() - 1)) + s.substring(0, s.length() - 1);
        }
        return new String(fromHex((deobfuscatedString + TextUtils.getReverse(s, 0, s.length())).getBytes()));
    }

    public static String base64Decode(String value) {
        // Flag 0 is Base64.DEFAULT.
        return new String(Base64.decode(value, 0));
    }
}
