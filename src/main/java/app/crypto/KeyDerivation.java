package app.crypto;

import f.f.a.f_2;
import p.a.a.b.b_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class KeyDerivation {

    /**
     * Builds a 16-character key from data and nonce; returns null for a blank data or when hashing
     * or encoding yields nothing.
     */
    public static String deriveKey(String data, long nonce) {
        if (b_2.b(data)) {
            return null;
        }
        // Interleaving, e.g. data "ab" and nonce 123 gives "a1b23"; a negative nonce adds a '-' to
        // the seed.
        String seed = Long.toString(nonce);
        StringBuilder temp = new StringBuilder();

        // interleave the characters of the data and the nonce
        for (int i = 0; i < Math.max(data.length(), seed.length()); ++i) {
            if (i < data.length()) {
                temp.append(data.charAt(i));
            }
            if (i < seed.length()) {
                temp.append(seed.charAt(i));
            }
        }

        byte[] hash = p.a.a.a.b.a.d(temp.toString().getBytes());
        if (hash == null || hash.length == 0) {
            f_2.d(CryptoStrings.getDefault())
                    .c(CryptoStrings.get(1));
            return null;
        }

        String result = new String(p.a.a.a.a.a.c(hash));
        if (b_2.b(result)) {
            f_2.d(CryptoStrings.getDefault())
                    .c(CryptoStrings.get(2));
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
                f_2.d(CryptoStrings.getDefault()).d(e, "");
                return null;
            }
            result = new String(baos.toByteArray());
        }
        return result;
    }

}
