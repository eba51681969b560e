/*
 * Swaps each ASCII letter with the one thirteen places on in the same case, leaving other
 * characters unchanged, and separately decodes Base64 text to a UTF-8 string.
 */
package com.weltabex.casascopsiquiatria.vademecum_ar.misc;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Decrypter {

    private static String FROM_STR = "ABCDEFGHIJKLMabcdefghijklmNOPQRSTUVWXYZnopqrstuvwxyz";
    private static String TO_STR = "NOPQRSTUVWXYZnopqrstuvwxyzABCDEFGHIJKLMabcdefghijklm";

    public static String decrypt (String str) {
        return code(str, FROM_STR, TO_STR);
    }

    public static String encrypt (String str) {
        return code(str, TO_STR, FROM_STR);
    }

    /**
     * Finds each character's index in fromStr and outputs toStr's character at that index. For
     * example, 'A' (index 0) becomes 'N', 'n' (index 39) becomes 'a', and '7' is not found and
     * stays '7'. The swap is its own inverse, so encrypt and decrypt give the same result.
     */
    private static String code (String str, String fromStr, String toStr) {
        char[] output;
        char c;
        int fromIdx;

        output = new char[str.length()];

        for (int i=0; i<str.length(); i++) {
            c = str.charAt(i);
            fromIdx = fromStr.indexOf(c);

            if (fromIdx == -1) {
                output[i] = c;
            } else {
                output[i] = toStr.charAt(fromIdx);
            }
        }

        return new String(output);
    }
    
    public static String decryptBase64 (String str) {
        byte[] bytes;
        
        bytes = Base64.decode(str, Base64.DEFAULT);
        
        String text = null;
        try {
            // text stays null only if UTF-8 is reported unsupported.
            text = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        
        return text;
    }
}
