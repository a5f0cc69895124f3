package com.lanvelor.phonetoken.util;

public class EncodedConfig {
    public static String encodedValue01 = CodecUtils.base64Decode("");
    public static String encodedValue02 = CodecUtils.base64Decode("");
    public static String encodedValue03 = CodecUtils.base64Decode("");
    public static String encodedValue04 = CodecUtils.base64Decode("");
    public static String encodedValue05 = CodecUtils.base64Decode("");
    public static String encodedValue06 = CodecUtils.base64Decode("");
    public static String encodedValue07 = CodecUtils.base64Decode("");
    public static String encodedValue08 = CodecUtils.base64Decode("");
    public static String encodedValue09 = CodecUtils.base64Decode("");
    public static String encodedValue10 = CodecUtils.base64Decode("");
    public static String encodedValue11 = CodecUtils.base64Decode("");
    public static String encodedValue12 = CodecUtils.base64Decode("");
    public static String encodedValue13 = CodecUtils.base64Decode("");
    public static String encodedValue14 = CodecUtils.base64Decode("");
    public static String encodedValue15 = CodecUtils.base64Decode("");
    public static String encodedValue16 = CodecUtils.base64Decode("");
    public static String encodedValue17 = CodecUtils.base64Decode("");
    public static String encodedValue18 = CodecUtils.base64Decode("");
    public static String encodedValue19 = CodecUtils.base64Decode("");
    public static String encodedValue20 = CodecUtils.base64Decode("");
    public static String encodedValue21 = CodecUtils.base64Decode("");
    public static String encodedValue22 = CodecUtils.base64Decode("");
}
