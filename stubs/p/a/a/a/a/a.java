/*
 * Small hand-on stand-in for an obfuscated library name: Base64 of bytes, handed on to
 * commons-codec (served).
 */
package p.a.a.a.a;

import org.apache.commons.codec.binary.Base64;

public class a {

    /** Decodes Base64 text bytes; characters outside the alphabet are skipped. */
    public static byte[] a(byte[] data) {
        return Base64.decodeBase64(data);
    }

    /** Encodes bytes as Base64 text bytes on one line. */
    public static byte[] c(byte[] data) {
        return Base64.encodeBase64(data);
    }

}
