package app.crypto;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang3.StringUtils;
import shared.logging.core.LoggerFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class KeyDerivation {

    /**
     * Builds a 16-character key from data and nonce; returns null for a blank data or when hashing
     * or encoding yields nothing.
     */
    public static String deriveKey(String data, long nonce) {
        if (StringUtils.isBlank(data)) {
            return null;
        }
        // Interleaving, e.g. data "ab" and nonce 123 gives "a1b23"; a negative nonce adds a '-' to
        // the seed.
        String seed = Long.toString(nonce);
        StringBuilder interleaved = new StringBuilder();

        // interleave the characters of the data and the nonce
        for (int i = 0; i < Math.max(data.length(), seed.length()); ++i) {
            if (i < data.length()) {
                interleaved.append(data.charAt(i));
            }
            if (i < seed.length()) {
                interleaved.append(seed.charAt(i));
            }
        }

        byte[] hash = DigestUtils.sha256(interleaved.toString().getBytes());
        if (hash == null || hash.length == 0) {
            LoggerFactory.getLogger(CryptoStrings.getDefault())
                    .error(CryptoStrings.get(1));
            return null;
        }

        String result = new String(Base64.encodeBase64(hash));
        if (StringUtils.isBlank(result)) {
            LoggerFactory.getLogger(CryptoStrings.getDefault())
                    .error(CryptoStrings.get(2));
            return null;
        }
        // keep the last 16 characters, or pad with '0' up to 16
        if (result.length() > 16) {
            result = result.substring(result.length() - 16);
        } else if (result.length() < 16) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            try {
                baos.write(result.getBytes());
                byte[] padding = new byte[16 - result.length()];
                for (int i = 0; i < padding.length; ++i) {
                    // 48 is the byte for the character '0'.
                    padding[i] = 48;
                }
                baos.write(padding);
            } catch (IOException e) {
                LoggerFactory.getLogger(CryptoStrings.getDefault()).exception(e, "");
                return null;
            }
            result = new String(baos.toByteArray());
        }
        return result;
    }

}
