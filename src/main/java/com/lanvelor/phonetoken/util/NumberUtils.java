/*
 * Converts a hex string to an int and formats an int as exactly six characters for display.
 */
package com.lanvelor.phonetoken.util;

public class NumberUtils {
    static public int hexToDecimal(String hexString) {
        hexString = hexString.toUpperCase();
        int decimalNumber = 0;
        int length = hexString.length();
        // Digits are read from last to first, each weighted by 16 to its position; "1F" gives 15·1
        // + 1·16 = 31.
        for (int i = length; i > 0; i--) {
            int hexNumber = hexString.charAt(i - 1);
            if (hexNumber >= 48 && hexNumber <= 57) {
                hexNumber -= 48;
            } else {
                // Subtracting 55 maps 'A' to 10 through 'F' to 15; the upper-casing above lets
                // lower-case letters take this path too.
                hexNumber -= 55;
            }
            decimalNumber += hexNumber * Math.pow(16, length - i);
        }
        return decimalNumber;
    }

    static public String toSixDigitString(int numbers) {
        String digits = String.valueOf(numbers);
        int length = digits.length();
        String result;
        if (length == 6) {
            result = String.valueOf(numbers);
        } else if (length > 6) {
            result = "";
            for (int i = 0; i < 6; i++) {
                result += String.valueOf(digits.charAt(i));
            }
        } else {
            result = String.format("%06d", numbers);
        }
        return result;
    }
}
