/*
 * Hashes UTF-8 text with MD5 and returns 32 lowercase hex characters.
 */
package app.util;

import java.security.MessageDigest;

public class DigestUtil {

    /**
     * MD5, 小写十六进制
     */
    public static String digest(String text) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff makes negative bytes print as two digits, e.g. -1 becomes
                // "ff".
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            // A null text also lands here, so its NullPointerException comes out wrapped.
            throw new IllegalStateException(e);
        }
    }
}
