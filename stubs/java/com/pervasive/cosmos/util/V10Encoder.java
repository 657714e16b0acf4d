// Stand-in for the engine's macro value encoder: DES under the stand-in's own fixed key, Base64 text; the engine
// stand-in decrypts with it.
package com.pervasive.cosmos.util;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class V10Encoder {
    private static final String KEY = "StandIn8";
    private final Cipher cipher;
    private final Cipher decipher;

    public V10Encoder(String algorithm)
            throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(KEY.getBytes("UTF-8"), algorithm);
        cipher = Cipher.getInstance(algorithm);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        decipher = Cipher.getInstance(algorithm);
        decipher.init(Cipher.DECRYPT_MODE, key);
    }

    public synchronized String encrypt(String value) throws EncryptionException {
        try {
            return Base64.getEncoder().encodeToString(cipher.doFinal(value.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new EncryptionException(e);
        }
    }

    /** The value that encrypt gave this text for (the engine stand-in expands an encrypted macro with it). */
    public synchronized String decrypt(String text) throws EncryptionException {
        try {
            return new String(decipher.doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new EncryptionException(e);
        }
    }

    public static class EncryptionException extends Exception {
        public EncryptionException(Throwable cause) {
            super(cause);
        }
    }
}
