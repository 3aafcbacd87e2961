package app.config.crypto;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Symmetric cipher over bytes; the key text's bytes are the key of the transformation's algorithm
 * (a 16-character key gives AES-128). Every failure gives null.
 */
public class CipherKeys {

    private static final CipherKeys instance = new CipherKeys();

    public static CipherKeys getInstance() {
        return instance;
    }

    public byte[] encrypt(byte[] data, String key, String transformation) {
        return run(Cipher.ENCRYPT_MODE, data, key, transformation);
    }

    public byte[] decrypt(byte[] data, String key, String transformation) {
        return run(Cipher.DECRYPT_MODE, data, key, transformation);
    }

    private byte[] run(int mode, byte[] data, String key, String transformation) {
        try {
            // The algorithm is the transformation's first part, e.g. AES of AES/ECB/PKCS5Padding.
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8),
                    transformation.split("/")[0]));
            return cipher.doFinal(data);
        } catch (Exception e) {
            return null;
        }
    }

}
