/*
 * Decrypts Base64 text with AES in ECB mode with PKCS5 padding and returns UTF-8 text.
 */
package pay.util;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class AesUtil {

    /**
     * A null src or key returns null. The key's UTF-8 bytes are used directly as the AES key, so
     * they must be 16, 24 or 32 bytes long, or init throws InvalidKeyException.
     */
    public static String decrypt(String src, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (src != null && key != null) {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
            return new String(cipher.doFinal(Base64.decode(src)), "utf-8");
        } else {
            return null;
        }
    }
}
