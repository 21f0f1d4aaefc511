/*
 * Encrypts the UTF-8 bytes of a string with AES under one fixed 16-byte key and returns the raw
 * ciphertext. If the provider rejects the key, the caller gets an InvalidKeyException, and any
 * other security failure is wrapped in an unchecked exception.
 */
package sami.pro.rendomchat.activity;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES (ECB, PKCS5 padding) with the app's 128-bit key, which the chat server shares.
 */
public class Encryption {
    private static final byte[] KEY = "rendomchat-key16".getBytes(StandardCharsets.UTF_8);

    public static byte[] encryptAES(String text) throws InvalidKeyException {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"));
            return cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        } catch (InvalidKeyException e) {
            throw e;
        } catch (GeneralSecurityException e) {
            // A missing algorithm or padding mode becomes an IllegalStateException, so callers
            // only have to declare the key error.
            throw new IllegalStateException(e);
        }
    }
}
