/*
 * Builds a payment charge signature by joining ten fields with "|" and hashing the text with MD5
 * into lowercase hex; it is one static call with no shared state.
 */
package com.winona.util;

import java.security.MessageDigest;

/**
 * 支付签名
 */
public class SecureUtil {

    /**
     * The charge key: lowercase MD5 hex of the UTF-8 text of the ten values joined with "|" in
     * argument order. The server computes the same from the fields it receives.
     */
    public static String getChargeSecurekey(String mid, String mname, Integer chargetype, String amount,
                                            Integer inplatform, String timestamp, Integer chargeos,
                                            String clientversion, String seq1, String seq2) {
        // String concatenation turns a null field into the text "null", so a missing value still
        // yields a key rather than an exception.
        String text = mid + "|" + mname + "|" + chargetype + "|" + amount + "|" + inplatform + "|"
                + timestamp + "|" + chargeos + "|" + clientversion + "|" + seq1 + "|" + seq2;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte such as -1 into 255, so each byte prints
                // as exactly two hex digits and the key is always 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Checked digest and encoding exceptions are rethrown unchecked, so callers need no
            // try block.
            throw new IllegalStateException(e);
        }
    }
}
