package com.ralrinia.app.util;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.security.Key;
import java.security.KeyFactory;
import java.security.interfaces.RSAKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA with a public key given as Base64 X.509 text (the body of a PEM "PUBLIC KEY", header and
 * footer lines allowed). Data longer than one RSA block is handled block by block.
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** PKCS#1 v1.5 padding takes 11 bytes of each encrypted block. */
    private static final int PADDING_SIZE = 11;

    private static Key toPublicKey(String publicKey) throws Exception {
        String body = publicKey
                .replace("-----BEGIN PUBLIC KEY-----", "")
                .replace("-----END PUBLIC KEY-----", "")
                .replaceAll("\\s", "");
        byte[] encoded = Base64.decode(body, Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(encoded));
    }

    /** Encrypts data for the holder of the private key. */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        Key key = toPublicKey(publicKey);
        int blockSize = ((RSAKey) key).getModulus().bitLength() / 8;
        return doFinalInBlocks(Cipher.ENCRYPT_MODE, key, data, blockSize - PADDING_SIZE);
    }

    /** Decrypts data that the holder of the private key encrypted (signed) with it. */
    public static byte[] decryptByPublicKey(byte[] data, String publicKey) throws Exception {
        Key key = toPublicKey(publicKey);
        int blockSize = ((RSAKey) key).getModulus().bitLength() / 8;
        return doFinalInBlocks(Cipher.DECRYPT_MODE, key, data, blockSize);
    }

    private static byte[] doFinalInBlocks(int mode, Key key, byte[] data, int blockLength) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += blockLength) {
            out.write(cipher.doFinal(data, offset, Math.min(blockLength, data.length - offset)));
        }
        return out.toByteArray();
    }
}
