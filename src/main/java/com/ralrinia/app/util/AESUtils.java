package com.ralrinia.app.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES in CBC mode with PKCS#5 padding, the layer SecurityUtils wraps around its RSA-signed
 * messages. The key text's UTF-8 bytes are the key: the 32-character MD5 hex of the session
 * secret gives AES-256.
 */
public class AESUtils {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    public static byte[] encrypt(String key, byte[] iv, byte[] data) throws Exception {
        return run(Cipher.ENCRYPT_MODE, key, iv, data);
    }

    public static byte[] decrypt(String key, byte[] iv, byte[] data) throws Exception {
        return run(Cipher.DECRYPT_MODE, key, iv, data);
    }

    private static byte[] run(int mode, String key, byte[] iv, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }
}
