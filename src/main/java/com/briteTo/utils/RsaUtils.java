/*
 * Decrypts Base64 RSA-OAEP ciphertext with a Base64 PKCS#8 private key. decryptWithKeyString
 * decodes the ciphertext, loadPrivateKey builds the key and decryptRsa runs the cipher.
 */
package com.briteTo.utils;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class RsaUtils {

    /**
     * Both fields are read once, when the class is first initialised, so later changes in
     * SessionStore are not seen. decryptWithKeyString takes its key as a parameter with the same
     * name.
     */
    public static String privateKeyText = SessionStore.getInstance().getIconUrl();
    public static String secondaryKeyText = SessionStore.getInstance().getValue();

    public static PrivateKey loadPrivateKey(String s) {
        PrivateKey privateKey = null;
        // Expects Base64 text (flag 0 is DEFAULT) holding a PKCS#8 key. Throws
        // IllegalArgumentException when the key spec is rejected.
        PKCS8EncodedKeySpec privateKeySpec = new PKCS8EncodedKeySpec(Base64.decode(s.getBytes(), 0));
        KeyFactory keyFactory = null;
        try {
            keyFactory = KeyFactory.getInstance("RSA");
        } catch (NoSuchAlgorithmException e) {
        }
        try {
            privateKey = keyFactory.generatePrivate(privateKeySpec);
        } catch (InvalidKeySpecException e) {
            throw new IllegalArgumentException("Private key text is not a valid PKCS#8 RSA key", e);
        }
        return privateKey;
    }

    public static String decryptRsa(byte[] b, PrivateKey k) throws NoSuchPaddingException, NoSuchAlgorithmException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        // Uses OAEP with SHA-1 and MGF1; a wrong key or altered ciphertext throws
        // BadPaddingException. The plaintext bytes become a String in the platform default
        // charset.
        Cipher cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA-1AndMGF1Padding");
        cipher.init(Cipher.DECRYPT_MODE, k);
        byte[] decryptedBytes = cipher.doFinal(b);
        return new String(decryptedBytes);
    }

    public static String decryptWithKeyString(String encryptedText, String privateKeyText) throws IllegalBlockSizeException, InvalidKeyException, BadPaddingException, NoSuchAlgorithmException, NoSuchPaddingException, UnsupportedEncodingException {
        // The input is Base64 text, whose UTF-8 bytes are decoded with the DEFAULT flag into the
        // raw ciphertext.
        byte[] b = encryptedText.getBytes("UTF-8");
        byte[] b2 = Base64.decode(b, 0);
        PrivateKey privateKey = loadPrivateKey(privateKeyText);
        return decryptRsa(b2, privateKey);
    }
}
