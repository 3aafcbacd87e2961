package app.crypto;

import app.config.crypto.CipherKeys;
import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang3.StringUtils;
import shared.logging.core.LoggerFactory;

import java.nio.charset.StandardCharsets;

/**
 * Text encryption helpers; every failure is logged and returned as null instead of thrown.
 */
public class CryptoUtil {

    public static String decrypt(String data, String key) {
        // The input is decoded back to ciphertext bytes before decryption; an empty result stops
        // here.
        byte[] encryptedData = Base64.decodeBase64(data.getBytes(StandardCharsets.UTF_8));
        if (encryptedData.length == 0) {
            LoggerFactory.getLogger(CryptoStrings.getDefault())
                    .error(CryptoStrings.get(10));
            return null;
        }
        byte[] decryptedData = CipherKeys.getInstance().decrypt(
                encryptedData, key,
                CryptoStrings.get(5));
        if (decryptedData == null || decryptedData.length == 0) {
            LoggerFactory.getLogger(CryptoStrings.getDefault())
                    .error(CryptoStrings.get(11));
            return null;
        }
        return new String(decryptedData);
    }

    /**
     * Derives the key from key and nonce, so the same pair must be passed that encryptWithSeed
     * used.
     */
    public static String decryptWithSeed(String key, long nonce, String data) {
        if (StringUtils.isBlank(data)) {
            LoggerFactory.getLogger(CryptoStrings.getDefault())
                    .error(CryptoStrings.get(8));
            return null;
        }
        String keyData = KeyDerivation.deriveKey(key, nonce);
        if (StringUtils.isBlank(keyData)) {
            LoggerFactory.getLogger(CryptoStrings.getDefault())
                    .error(CryptoStrings.get(9));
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
            LoggerFactory.getLogger(CryptoStrings.getDefault())
                    .error(CryptoStrings.get(6));
            return null;
        }
        byte[] encodedData = Base64.encodeBase64(encryptedData);
        String result = new String(encodedData);
        if (StringUtils.isBlank(result)) {
            LoggerFactory.getLogger(CryptoStrings.getDefault())
                    .error(CryptoStrings.get(7));
            return null;
        }
        return result;
    }

    public static String encryptWithSeed(String key, long nonce, String data) {
        if (StringUtils.isBlank(data)) {
            LoggerFactory.getLogger(CryptoStrings.getDefault())
                    .error(CryptoStrings.get(3));
            return null;
        }
        String keyData = KeyDerivation.deriveKey(key, nonce);
        if (StringUtils.isBlank(keyData)) {
            LoggerFactory.getLogger(CryptoStrings.getDefault())
                    .error(CryptoStrings.get(4));
            return null;
        }
        return encrypt(data, keyData);
    }

}
