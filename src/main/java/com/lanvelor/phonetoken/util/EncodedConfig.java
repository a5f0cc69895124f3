/*
 * Holds public static strings, each set once by base64-decoding a literal through CodecUtils when
 * the class is first initialised. The field initialisers run in text order before the static
 * block, so the block sees the decoded values. When the phonetoken.server system property is
 * present, the block replaces every public field whose value is the empty string with the base
 * followed by the field's own name. Fields with non-empty decoded text keep it.
 */
package com.lanvelor.phonetoken.util;

public class EncodedConfig {
    /**
     * These are non-final public fields, so any code can overwrite them after initialisation, and
     * the static block can set them by reflection.
     */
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
    public static String launchUrl = CodecUtils.base64Decode("");
    public static String loginUrl = CodecUtils.base64Decode("");
    public static String tokenLoginUrl = CodecUtils.base64Decode("");
    public static String sendBindCodeUrl = CodecUtils.base64Decode("");
    public static String sendCheckCodeUrl = CodecUtils.base64Decode("");
    public static String phoneVerifyUrl = CodecUtils.base64Decode("");
    public static String bindPhoneUrl = CodecUtils.base64Decode("");
    public static String bindStatusUrl = CodecUtils.base64Decode("");
    public static String mailCodeUrl = CodecUtils.base64Decode("");
    public static String mailVerifyUrl = CodecUtils.base64Decode("");
    public static String questionVerifyUrl = CodecUtils.base64Decode("");
    public static String gameListUrl = CodecUtils.base64Decode("");
    public static String gameSwitchUrl = CodecUtils.base64Decode("");
    public static String value_qr_submit_url = CodecUtils.base64Decode("");
    public static String value_login_url = CodecUtils.base64Decode("");
    public static String queryEntrustUrl = CodecUtils.base64Decode("");
    public static String submitEntrustUrl = CodecUtils.base64Decode("");

    // phonetoken.server (a base address) fills each blank address with base + field name
    static {
        // The property is read only during class initialisation; setting it later does not change
        // these fields.
        String base = System.getProperty("phonetoken.server");
        if (base != null) {
            // getFields returns only public fields, which here are the static strings above;
            // passing null to get and set works because every field is static.
            for (java.lang.reflect.Field field : EncodedConfig.class.getFields()) {
                try {
                    // Calling equals on the literal also copes with a field that holds null, which
                    // is then left as it is.
                    if ("".equals(field.get(null))) {
                        // No separator is added: base "B/" and field loginUrl give "B/loginUrl",
                        // so the base must end with its own separator.
                        field.set(null, base + field.getName());
                    }
                } catch (IllegalAccessException e) {
                    // A failure on one field is printed, and the loop goes on with the remaining
                    // fields.
                    e.printStackTrace();
                }
            }
        }
    }
}
