/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, and wraps the ciphertext
 * as URL-encoded Base64 text. encrypt takes UTF-8 bytes through the cipher, then Base64, then URL
 * encoding; decrypt runs the same steps in reverse. The key is fixed per instance by the
 * constructor or replaced by setKey. The IV comes from a constant byte array.
 */
package app.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCipher {
    private static final char[] emptyChars={};
    private static final String keyString = CharDecoder.decode(emptyChars);
    /**
     * Used as the IV in both directions; ciphertext decrypts only with this IV and the same key.
     */
    private static final byte[] ivBytes = new byte[] {
        1, 2, 3, 4, 5, 6, 7, 8
    };
    private static final String[] keyArray = {keyString};
    private IvParameterSpec ivSpec;
    private Key secretKey;


    /**
     * Uses the built-in default key.
     */
    public DesCipher()
    {
        this(keyString);
    }

    public DesCipher(String keyString)
    {
        ivSpec = new IvParameterSpec(ivBytes);
        setKey(keyString);
    }

    /**
     * Padding rounds up to whole 8-byte blocks: 5 input bytes give 8 cipher bytes, and 8 give 16.
     * Base64 of 8 bytes is 12 characters ending in "=", which URL encoding writes as "%3D", as it
     * also escapes "+" and "/". A null value fails inside the try and comes out as a
     * RuntimeException.
     */
    public String encrypt(String value)
    {
        String textEncrypted = "";
        try {
            final byte[] encryptedText = encryptBytes(value.getBytes("UTF8"));
            textEncrypted = Base64.encodeToString(encryptedText, Base64.DEFAULT);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
        try {
            textEncrypted = textEncrypted.replace("\r\n","");
            textEncrypted = URLEncoder.encode(textEncrypted,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
       return textEncrypted;
    }

    public String decrypt(String value)
    {
        String textDecrypted = "";
        try {
            value = URLDecoder.decode(value, "UTF-8");
            final byte[] decryptedText = Base64.decode(value, Base64.DEFAULT);
            final byte[] decryptedBytes = decryptBytes(decryptedText);
            textDecrypted = new String(decryptedBytes, "UTF8");
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
        return textDecrypted;
    }

    private byte[] encryptBytes(byte[] value)
    {
        try {
            // A new Cipher is made for each call, so no cipher state is shared between calls on
            // one instance.
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            return cipher.doFinal(value);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }

    private byte[] decryptBytes(byte[] value)
    {
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            return cipher.doFinal(value);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }
    }


    /**
     * Turns the key text into bytes with the platform default charset. A key the DES cipher
     * rejects only shows up later, as a RuntimeException from encrypt or decrypt.
     */
    public void setKey(String keyString)
    {
        secretKey = new SecretKeySpec(keyString.getBytes(), "DES");
    }

}
