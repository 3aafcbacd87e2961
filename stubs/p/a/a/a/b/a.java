/*
 * Small hand-on stand-in for an obfuscated library name: a message digest, handed on to
 * commons-codec's DigestUtils (served). The digest is SHA-256.
 */
package p.a.a.a.b;

import org.apache.commons.codec.digest.DigestUtils;

public class a {

    public static byte[] d(byte[] data) {
        return DigestUtils.sha256(data);
    }

}
