/*
 * Turns a key and a text into the Base64 ciphertext that the presenters send as the request sign.
 */
package com.example.android_youth.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing: AES/ECB/PKCS5Padding with the key's UTF-8 bytes zero-padded or cut to 16,
 * Base64 (no line breaks) output.
 */
public class AESUtil {
    public static String encrypt(String key, String text) {
        try {
            byte[] raw = new byte[16];
            byte[] k = key.getBytes(StandardCharsets.UTF_8);
            // A shorter key keeps trailing zeros, e.g. 5 bytes then 11 zeros; a longer one is cut
            // to its first 16 bytes.
            System.arraycopy(k, 0, raw, 0, Math.min(k.length, 16));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(raw, "AES"));
            byte[] out = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any cipher failure is rethrown unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }
}
