package app.util;

import android.util.Base64;

import java.io.InputStream;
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
    private static final byte[] ivBytes = new byte[] {
        ((byte) (1)), ((byte) (2)), ((byte) (3)), ((byte) (4)), ((byte) (5)), ((byte) (6)), ((byte) (7)), ((byte) (8))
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

    public String encrypt(String value)
    {
        String textEncrypted = "";
        InputStream in = null;
        InputStream ou = null;
        try {
            final byte[] encryptedText = encryptBytes(value.getBytes("UTF8"));
            textEncrypted = Base64.encodeToString(encryptedText, Base64.DEFAULT);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }finally {
            in = null;
            ou = null;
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
        InputStream in = null;
        InputStream ou = null;
        try {
            value = URLDecoder.decode(value, "UTF-8");
            final byte[] decryptedText = Base64.decode(value, Base64.DEFAULT);
            final byte[] decryptedBytes = decryptBytes(decryptedText);
            textDecrypted = new String(decryptedBytes, "UTF8");
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        }finally {
            in = null;
            ou = null;
        }
        return textDecrypted;
    }

    private byte[] encryptBytes(byte[] value)
    {
        final byte[] encrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
            return cipher.doFinal(value);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        } finally {
        }
    }

    private byte[] decryptBytes(byte[] value)
    {
        final byte[] decrypted = null;
        try {
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey, ivSpec);
            return cipher.doFinal(value);
        } catch (Exception e) {
            throw new RuntimeException("Error initializing SqlMap class. Cause: " + e);
        } finally {
        }
    }


    public void setKey(String keyString)
    {
        secretKey = new SecretKeySpec(keyString.getBytes(), "DES");
    }

}
