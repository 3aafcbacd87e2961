/*
 * Checks CryptoUtil's seeded string encryption and the KeyDerivation key behind it. Round trips
 * need the same secret and seed, and blank, null or undecodable input gives null.
 */
package app.crypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilTest {

    @Test
    public void roundTripNeedsTheSameKeyAndNonce() {
        String sealed = CryptoUtil.encryptWithSeed("secret", 42L, "charging on");
        assertNotNull(sealed);
        assertNotEquals("charging on", sealed);
        assertEquals("charging on", CryptoUtil.decryptWithSeed("secret", 42L, sealed));
        // Changing the seed by one, or the case of one letter in the secret, no longer gives back
        // the plaintext.
        assertNotEquals("charging on", CryptoUtil.decryptWithSeed("secret", 43L, sealed));
        assertNotEquals("charging on", CryptoUtil.decryptWithSeed("secreT", 42L, sealed));
    }

    @Test
    public void blankOrUndecodableInputGivesNull() {
        assertNull(CryptoUtil.encryptWithSeed("secret", 1L, " "));
        assertNull(CryptoUtil.encryptWithSeed("", 1L, "data"));
        assertNull(CryptoUtil.decryptWithSeed("secret", 1L, ""));
        assertNull(CryptoUtil.decryptWithSeed(null, 1L, "data"));
        assertNull(CryptoUtil.decryptWithSeed("secret", 1L, "!!!!"));
    }

    @Test
    public void keyIsTheLastSixteenCharactersOfTheInterleavedDigest() {
        // For secret ab and seed 123 the digest input interleaves them as a1b23, with the seed's
        // leftover digit 3 at the end; the key is the last 16 characters of that SHA-256 digest in
        // Base64.
        String digest = Base64.encodeBase64String(DigestUtils.sha256("a1b23"));
        assertEquals(digest.substring(digest.length() - 16), KeyDerivation.deriveKey("ab", 123L));
    }

}
