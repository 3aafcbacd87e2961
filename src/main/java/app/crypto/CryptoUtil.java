package app.crypto;

import app.config.crypto.CipherKeys;
import f.f.a.f_2;
import p.a.a.b.b_2;

import java.nio.charset.StandardCharsets;

/**
 * Text encryption helpers; every failure is logged and returned as null instead of thrown.
 */
public class CryptoUtil {

    public static String decrypt(String data, String key) {
        // The input is decoded back to ciphertext bytes before decryption; an empty result stops
        // here.
        byte[] encryptedData = p.a.a.a.a.a.a(data.getBytes(StandardCharsets.UTF_8));
        if (encryptedData.length == 0) {
            f_2.d(CryptoStrings.getDefault())
                    .c(CryptoStrings.get(10));
            return null;
        }
        byte[] decryptedData = CipherKeys.getInstance().decrypt(
                encryptedData, key,
                CryptoStrings.get(5));
        if (decryptedData == null || decryptedData.length == 0) {
            f_2.d(CryptoStrings.getDefault())
                    .c(CryptoStrings.get(11));
            return null;
        }
        return new String(decryptedData);
    }

    /**
     * Derives the key from key and nonce, so the same pair must be passed that encryptWithSeed
     * used.
     */
    public static String decryptWithSeed(String key, long nonce, String data) {
        if (b_2.b(data)) {
            f_2.d(CryptoStrings.getDefault())
                    .c(CryptoStrings.get(8));
            return null;
        }
        String keyData = KeyDerivation.deriveKey(key, nonce);
        if (b_2.b(keyData)) {
            f_2.d(CryptoStrings.getDefault())
                    .c(CryptoStrings.get(9));
            return null;
        }
        return decrypt(data, keyData);
    }

    /**
     * The ciphertext is encoded to text and read with the platform default charset.
     */
    public static String encrypt(String data, String key) {
        byte[] encryptedData = CipherKeys.getInstance().encrypt(
                data.getBytes(StandardCharsets.UTF_8),
                key,
                CryptoStrings.get(5));
        if (encryptedData == null || encryptedData.length == 0) {
            f_2.d(CryptoStrings.getDefault())
                    .c(CryptoStrings.get(6));
            return null;
        }
        byte[] encodedData = p.a.a.a.a.a.c(encryptedData);
        String result = new String(encodedData);
        if (b_2.b(result)) {
            f_2.d(CryptoStrings.getDefault())
                    .c(CryptoStrings.get(7));
            return null;
        }
        return result;
    }

    public static String encryptWithSeed(String key, long nonce, String data) {
        if (b_2.b(data)) {
            f_2.d(CryptoStrings.getDefault())
                    .c(CryptoStrings.get(3));
            return null;
        }
        String keyData = KeyDerivation.deriveKey(key, nonce);
        if (b_2.b(keyData)) {
            f_2.d(CryptoStrings.getDefault())
                    .c(CryptoStrings.get(4));
            return null;
        }
        return encrypt(data, keyData);
    }

}
